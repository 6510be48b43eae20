/*
 * Binds question-and-answer rows of four kinds, chosen by QAndAData.getItemType. Type 3 inflates a
 * custom answer layout, type 1 shows text only, type 2 shows an image only, and every other type
 * shows text with an image. Text answers, and every TextView inside an inflated answer, get a
 * bullet prefix.
 */
package com.jalralin.instashot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

import java.util.List;

public class QAndAAdapter extends BaseMultiItemQuickAdapter {

    public QAndAAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_qa_text_img_layout);
        addItemType(1, R.layout.item_qa_text_layout);
        addItemType(2, R.layout.item_qa_img_layout);
        addItemType(3, R.layout.item_qa_layout_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        QAndAData qAndAData = (QAndAData) item;
        if (qAndAData.getItemType() == 3) {
            helper.setText(R.id.qa_question, qAndAData.getQuestion());
            ViewGroup layout = (FrameLayout) helper.getView(R.id.qa_answer);
            // A recycled holder still holds the previous answer layout, so it is cleared before
            // the new one is inflated.
            layout.removeAllViews();
            // With a non-null root, inflate attaches the new views to the FrameLayout and returns
            // that FrameLayout, so addBullets walks the whole answer.
            layout = (ViewGroup) LayoutInflater.from(mContext).inflate(qAndAData.getLayoutRes(), layout);
            addBullets(layout);
        } else if (qAndAData.getItemType() == 1) {
            helper.setText(R.id.qa_question, qAndAData.getQuestion())
                    .setText(R.id.qa_answer_text, qAndAData.getAnswer());
            TextView textView = helper.getView(R.id.qa_answer_text);
            // The bullet is added to the text that was just set, so each bind prefixes it once.
            textView.setText("• " + textView.getText());
        } else if (qAndAData.getItemType() == 2) {
            helper.setText(R.id.qa_question, qAndAData.getQuestion())
                    .setImageResource(R.id.qa_answer_img, qAndAData.getImageRes());
        } else {
            helper.setText(R.id.qa_question, qAndAData.getQuestion())
                    .setText(R.id.qa_answer_text, qAndAData.getAnswer())
                    .setImageResource(R.id.qa_answer_img, qAndAData.getImageRes());
            TextView textView = helper.getView(R.id.qa_answer_text);
            textView.setText("• " + textView.getText());
        }
    }

    /**
     * Recurses through nested groups and prefixes every TextView leaf, including TextView
     * subclasses such as Button.
     */
    private void addBullets(ViewGroup layout) {
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                addBullets((ViewGroup) child);
            } else if (child instanceof TextView) {
                CharSequence text = ((TextView) child).getText();
                ((TextView) child).setText("• " + text);
            }
        }
    }

}
