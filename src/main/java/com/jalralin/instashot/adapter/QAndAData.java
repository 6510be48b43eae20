/*
 * Immutable Q&A entry holding resource ids for the question, answer, image and layout. getItems
 * builds the fixed list in display order. Each entry goes through text, so every entry is of type
 * 1, with no image and no layout.
 */
package com.jalralin.instashot.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of the Q&A page. The item type picks the answer form in QAndAAdapter: 1 text,
 * 2 image, 3 a layout, any other text and image.
 */
public final class QAndAData implements MultiItemEntity {
    private final int itemType;
    private final int question;
    private final int answer;
    private final int imageRes;
    private final int layoutRes;

    /**
     * Private, so entries come only from the factory methods.
     */
    private QAndAData(int itemType, int question, int answer, int imageRes, int layoutRes) {
        this.itemType = itemType;
        this.question = question;
        this.answer = answer;
        this.imageRes = imageRes;
        this.layoutRes = layoutRes;
    }

    /**
     * A text-only entry: type 1, with 0 for the image and the layout to mean none.
     */
    private static QAndAData text(int question, int answer) {
        return new QAndAData(1, question, answer, 0, 0);
    }

    /**
     * Returns a new list on each call, so a caller may change it freely.
     */
    public static List<QAndAData> getItems() {
        List<QAndAData> items = new ArrayList<>();
        items.add(text(R.string.qa_save_path_question, R.string.qa_save_path_answer));
        items.add(text(R.string.qa_save_failed_question, R.string.qa_save_failed_answer));
        items.add(text(R.string.qa_language_question, R.string.qa_language_answer));
        items.add(text(R.string.qa_remove_ads_question, R.string.qa_remove_ads_answer));
        return items;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getQuestion() {
        return question;
    }

    public int getAnswer() {
        return answer;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
