package com.jalralin.instashot.common;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.Matrix;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.entity.CropProperty;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.presenter2.VideoPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * One video clip of the project. Times are in µs. The clip may use [sourceStart, sourceEnd] of
 * its file (a split clip only its part) and plays the cut [startTime, endTime] of it at speed;
 * on the timeline it begins at timelineOffset, which ClipManager keeps. It is drawn into an output
 * frame of width / height ratio, fitted by its scale mode, placed by its MediaClipInfo and cropped
 * by its CropProperty; update() recomputes the resulting matrix and bounds.
 */
public class MediaClip {
    /** Told when the clip's look or timing changes. */
    public interface OnChangeListener {
        void onClipChanged(MediaClip clip);
    }

    /** A host that shows clips, such as the player view: it hears the changes of its clips. */
    public interface Callback extends OnChangeListener {
    }

    /** Told when the list of clips changes. */
    public interface ClipListener {
        void onClipsChanged();
    }

    private VideoFileInfo fileInfo;
    private long sourceStart;
    private long sourceEnd;
    private long startTime;
    private long endTime;
    private long timelineOffset;
    private int horizontalIndex;
    private float speed = 1.0f;
    private float volume = 1.0f;
    private int mediaType = 1;
    private int editState;

    private double ratio = 1.0;
    private int scaleMode = 1;
    private long offset;
    private int backgroundMode = -1;
    private int backgroundColor = 0xFF000000;
    private boolean horizontalFlip;
    private boolean verticalFlip;
    /** The user's clockwise turn of the video, in degrees: 0, 90, 180 or 270. */
    private int rotation;
    private MediaClipInfo info = new MediaClipInfo();
    private CropProperty cropProperty = new CropProperty();
    private c_2 filterProperty = new c_2();

    private transient float[] matrix = new float[16];
    private transient RectF bounds = new RectF();
    private transient SparseArray<Bitmap> thumbnails = new SparseArray<>();
    private transient SparseArray<Bitmap> splitThumbnails = new SparseArray<>();
    private transient SurfaceTexture surfaceTexture;
    private transient int textureId = -1;
    private transient int backgroundTextureId = -1;
    private transient boolean frameAvailable;
    private transient boolean playing;
    private transient OnChangeListener onChangeListener;
    private transient VideoPlayer player;

    public MediaClip() {
        Matrix.setIdentityM(matrix, 0);
    }

    // The file and the part of it this clip plays.

    public VideoFileInfo getFileInfo() {
        return fileInfo;
    }

    /** Takes the file and opens the clip to the whole of it. */
    public void setFileInfo(VideoFileInfo fileInfo) {
        this.fileInfo = fileInfo;
        sourceStart = 0;
        sourceEnd = (long) (fileInfo.getDuration() * 1000000.0);
        startTime = sourceStart;
        endTime = sourceEnd;
    }

    public String getPath() {
        return fileInfo != null ? fileInfo.getPath() : null;
    }

    public String getFilePath() {
        return getPath();
    }

    public String getSourcePath() {
        return getPath();
    }

    public Uri getUri() {
        String path = getPath();
        return path != null ? Uri.fromFile(new File(path)) : null;
    }

    public long getFileSize() {
        String path = getPath();
        return path != null ? new File(path).length() : 0;
    }

    /** What the player matches when it copies this clip: copies share the file info. */
    public Object getSourceInfo() {
        return fileInfo;
    }

    /** The decoding options the player takes with this clip. */
    public Map<String, Object> getSourceOptions() {
        Map<String, Object> options = new HashMap<>();
        options.put("speed", speed);
        options.put("rotation", getRotation());
        return options;
    }

    public int getVideoWidth() {
        return fileInfo != null ? fileInfo.getWidth() : 0;
    }

    public int getVideoHeight() {
        return fileInfo != null ? fileInfo.getHeight() : 0;
    }

    /** Width of the kept (cropped) part of the frame, before rotation. */
    public int getWidth() {
        return Math.round(getVideoWidth() * (cropProperty.right - cropProperty.left));
    }

    public int getHeight() {
        return Math.round(getVideoHeight() * (cropProperty.bottom - cropProperty.top));
    }

    /** Clockwise rotation of the video in degrees: the file's and the user's. */
    public int getRotation() {
        return ((fileInfo != null ? fileInfo.getRotation() : 0) + rotation) % 360;
    }

    /** Turns the video a further 90 degrees clockwise. */
    public void rotate() {
        rotation = (rotation + 90) % 360;
        refresh();
    }

    /** Width / height of the video as it is shown, cropped and rotated. */
    public float getOriginalRatio() {
        float r = getWidth() * 1.0f / getHeight();
        return getRotation() % 180 != 0 ? 1.0f / r : r;
    }

    /** Length of the file. */
    public long getTotalDuration() {
        return fileInfo != null ? (long) (fileInfo.getDuration() * 1000000.0) : 0;
    }

    public long getOriginalDuration() {
        return getTotalDuration();
    }

    public long getSourceStart() {
        return sourceStart;
    }

    public long getSourceStartTime() {
        return sourceStart;
    }

    public long getMinStartTime() {
        return sourceStart;
    }

    public long getSplitLeftTime() {
        return sourceStart;
    }

    public long getSourceEnd() {
        return sourceEnd;
    }

    public long getMaxEndTime() {
        return sourceEnd;
    }

    public long getSourceDuration() {
        return sourceEnd - sourceStart;
    }

    void setSourceRange(long start, long end) {
        sourceStart = start;
        sourceEnd = end;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCutStartTime() {
        return startTime;
    }

    public long getCutEndTime() {
        return endTime;
    }

    public long getTrimStart() {
        return startTime;
    }

    public long getTrimEnd() {
        return endTime;
    }

    /** Length of the cut in the file. */
    public long getCutDuration() {
        return endTime - startTime;
    }

    public long getTrimmedDuration() {
        return endTime - startTime;
    }

    /** Length of the clip on the timeline: the cut played at speed. */
    public long getDuration() {
        return (long) ((endTime - startTime) / speed);
    }

    public long getPlayDuration() {
        return getDuration();
    }

    /** Where a split of this clip starts out: the middle of the cut. */
    public long getSeekPosition() {
        return (startTime + endTime) / 2;
    }

    public long getTimelineOffset() {
        return timelineOffset;
    }

    void setTimelineOffset(long offset) {
        timelineOffset = offset;
    }

    public int getHorizontalIndex() {
        return horizontalIndex;
    }

    void setHorizontalIndex(int index) {
        horizontalIndex = index;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = (float) speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** 1 for a video; the preview screen marks its clip 7. */
    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSourceType(int type) {
        mediaType = type;
    }

    public int getClipType() {
        return mediaType;
    }

    /** Above 0 while the clip is being cut. */
    public int getEditState() {
        return editState;
    }

    public void setEditState(int state) {
        editState = state;
    }

    public int getState() {
        return editState;
    }

    // Placement in the output frame.

    /** Width / height of the output frame the clip is drawn into. */
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getDisplayRatio() {
        return ratio;
    }

    public void setAspectRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setOutputRatio(double ratio) {
        this.ratio = ratio;
    }

    /** 1 fits the video inside the frame, 2 fills the frame with it. */
    public int getMode() {
        return scaleMode;
    }

    public void setMode(int mode) {
        scaleMode = mode;
    }

    public void setScaleType(int type) {
        scaleMode = type;
    }

    public int getRatioType() {
        return scaleMode;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /** -1 for a plain colour behind the video, otherwise the blurred-background mode. */
    public int getBackgroundMode() {
        return backgroundMode;
    }

    public void setBackgroundMode(int mode) {
        backgroundMode = mode;
    }

    public void setFitMode(int mode) {
        backgroundMode = mode;
    }

    public void setFillMode(int mode) {
        backgroundMode = mode;
    }

    public int getBlurLevel() {
        return backgroundMode;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setBackground(int color) {
        backgroundColor = color;
    }

    public void setFillValue(int color) {
        backgroundColor = color;
    }

    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }

    public boolean isVerticalFlip() {
        return verticalFlip;
    }

    /** Mirrors the video left to right, or back. */
    public void flip() {
        horizontalFlip = !horizontalFlip;
        refresh();

    }

    /** The centre of the video, off the frame's centre, as fractions of the frame. */
    public PointF getAnchorPoint() {
        return new PointF(info.anchorX - 0.5f, info.anchorY - 0.5f);
    }

    /** Moves the video by (dx, dy), fractions of the frame. */
    public void setAnchorPoint(float dx, float dy) {
        setPosition(info.anchorX + dx, info.anchorY + dy);
    }

    /** Puts the centre of the video at (x, y), fractions of the frame. */
    public void setPosition(float x, float y) {
        info.anchorX = x;
        info.anchorY = y;
        update();
    }

    public int getPositionMode() {
        return info.positionMode;
    }

    public int getDefaultPosition() {
        return 0;
    }

    /** A position preset; 0 centres the video. */
    public void setPosition(int position) {
        info.position = position;
        if (position == 0) {
            info.anchorX = 0.5f;
            info.anchorY = 0.5f;
        }
        update();
    }

    /** Where the video lies, off the frame's centre, as fractions of the frame. */
    public RectF getItemBounds() {
        RectF itemBounds = new RectF(bounds);
        itemBounds.offset(-0.5f, -0.5f);
        return itemBounds;
    }

    public int getBorderSize() {
        return info.borderSize;
    }

    public void setBorderSize(int size) {
        info.borderSize = size;
    }

    public int getDefaultBorderSize() {
        return 0;
    }

    public int getZoomLevel() {
        return info.zoomLevel;
    }

    /** A copy of the placement. */
    public MediaClipInfo getClipInfo() {
        return new MediaClipInfo(info);
    }

    public void setClipInfo(MediaClipInfo clipInfo) {
        if (clipInfo != null) {
            info = new MediaClipInfo(clipInfo);
            update();
        }
    }

    public MediaClipInfo getEffectProperty() {
        return info;
    }

    public MediaClipInfo getRenderProperty() {
        return info;
    }

    public float[] getTransformMatrix() {
        return info.matrix;
    }

    /** The matrix that draws the video into the frame, in GL coordinates. */
    public float[] getMatrix() {
        return matrix;
    }

    public CropProperty getCropProperty() {
        return cropProperty;
    }

    public void setCropProperty(CropProperty cropProperty) {
        this.cropProperty = cropProperty;
    }

    public CropProperty getCropInfo() {
        return cropProperty;
    }

    public c_2 getFilterProperty() {
        return filterProperty;
    }

    public void setFilterProperty(c_2 filterProperty) {
        this.filterProperty = filterProperty;
    }

    /**
     * Recomputes where the video lies in the frame: fitted (mode 1) or filling (mode 2) by the
     * ratios, shrunk by the border, centred on the anchor, then the user's transform.
     */
    public void update() {
        double videoRatio = getOriginalRatio();
        float w = 1.0f;
        float h = 1.0f;
        boolean wider = videoRatio > ratio;
        if (wider == (scaleMode != 2)) {
            h = (float) (ratio / videoRatio);
        } else {
            w = (float) (videoRatio / ratio);
        }
        float scale = 1.0f - info.borderSize / 100.0f;
        w *= scale;
        h *= scale;
        bounds.set(info.anchorX - w / 2, info.anchorY - h / 2, info.anchorX + w / 2, info.anchorY + h / 2);

        float[] layout = new float[16];
        Matrix.setIdentityM(layout, 0);
        Matrix.translateM(layout, 0, (info.anchorX - 0.5f) * 2.0f, (0.5f - info.anchorY) * 2.0f, 0.0f);
        Matrix.scaleM(layout, 0, horizontalFlip ? -w : w, verticalFlip ? -h : h, 1.0f);
        Matrix.rotateM(layout, 0, rotation, 0.0f, 0.0f, -1.0f);
        Matrix.multiplyMM(matrix, 0, layout, 0, info.matrix, 0);
    }

    /** update() and tells the listener. */
    public void refresh() {
        update();
        if (onChangeListener != null) {
            onChangeListener.onClipChanged(this);
        }
    }

    public void apply() {
        refresh();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    /** The player that shows this clip. */
    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    /** Readies the clip for the player; a clip without file info is refused with 4353. */
    public void prepare() {
        if (fileInfo == null || fileInfo.getPath() == null) {
            throw new PlayerException(4353, "No video info");
        }
        frameAvailable = false;
        update();
    }

    /** Whether the clip's preview runs. */
    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    // Frames and thumbnails.

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getBackgroundTextureId() {
        return backgroundTextureId;
    }

    public boolean isFrameAvailable() {
        return frameAvailable;
    }

    public void markFrameUpdated() {
        frameAvailable = false;
    }

    public Bitmap getThumbnail(int index) {
        return thumbnails.get(index);
    }

    public int getThumbnailCount() {
        return thumbnails.size();
    }

    public void setThumbnail(int index, Bitmap bitmap) {
        thumbnails.put(index, bitmap);
    }

    public Bitmap getSplitThumbnail(int index) {
        return splitThumbnails.get(index);
    }

    public int getSplitThumbnailCount() {
        return splitThumbnails.size();
    }

    public void setSplitThumbnail(int index, Bitmap bitmap) {
        splitThumbnails.put(index, bitmap);
    }

    /** Drops the thumbnails of the cut, which no longer match after a trim. */
    void clearSplitThumbnails() {
        splitThumbnails.clear();
    }

    void clearThumbnails() {
        thumbnails.clear();
        splitThumbnails.clear();
    }

    /** A copy with its own placement, crop and filter that plays the same file. */
    public MediaClip copy() {
        Gson gson = new Gson();
        MediaClip clip = gson.fromJson(gson.toJson(this), MediaClip.class);
        clip.fileInfo = fileInfo;
        clip.initTransient();
        clip.update();
        return clip;
    }

    /** Sets up what JSON does not carry, for a clip read back by Gson. */
    void initTransient() {
        matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        bounds = new RectF();
        thumbnails = new SparseArray<>();
        splitThumbnails = new SparseArray<>();
        textureId = -1;
        backgroundTextureId = -1;
    }
}
