/*
 * Gives typed access to the views of the quasalor_video_edit layout, among them a
 * QuasalorEditPlayer, a RangeSeekBarView and two RecyclerViews. inflate builds the layout and
 * passes its root to bind, and bind may also be called on a root inflated elsewhere. bind looks up
 * every child id in declaration order, and only when all are present does it call the constructor,
 * which stores the references unchanged. The first id that cannot be found is turned into its
 * resource name and reported through a NullPointerException, so a layout change that drops or
 * renames one of these ids fails as soon as bind runs.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.rangeview.RangeSeekBarView;
import com.quasalor.calverel.widget.video.QuasalorEditPlayer;

import app.resources.AppResources;

public final class QuasalorVideoEditBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the given view to LinearLayout, so the layout file's root
     * element must be one.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * 返回按钮
     */
    @NonNull
    public final ImageButton btnBack;

    /**
     * 导出按钮
     */
    @NonNull
    public final AppCompatButton btnVideoExport;

    /**
     * 视频容器
     */
    @NonNull
    public final ConstraintLayout clVideoContainer;

    /**
     * 视频缩略图容器
     */
    @NonNull
    public final FrameLayout flVideoThumbnailContainer;

    /**
     * 视频剪辑控制
     */
    @NonNull
    public final LinearLayout llVideoEditControl;

    /**
     * 剪辑进度
     */
    @NonNull
    public final RangeSeekBarView rangeSeekBar;

    /**
     * 视频缩略图列表
     */
    @NonNull
    public final RecyclerView recyclerThumbnailList;

    /**
     * 视频剪辑列表
     */
    @NonNull
    public final RecyclerView recyclerVideoEditList;

    /**
     * 标题
     */
    @NonNull
    public final TextView title;

    /**
     * 标题栏
     */
    @NonNull
    public final LinearLayout titleBar;

    /**
     * 结束时间
     */
    @NonNull
    public final AppCompatTextView tvEndTime;

    /**
     * 开始时间
     */
    @NonNull
    public final AppCompatTextView tvStartTime;

    /**
     * 视频5秒提示
     */
    @NonNull
    public final TextView tvVideo5sHint;

    /**
     * 视频编辑时长
     */
    @NonNull
    public final AppCompatTextView tvVideoEditDuration;

    /**
     * 视频播放器
     */
    @NonNull
    public final QuasalorEditPlayer videoPlayer;

    public QuasalorVideoEditBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
            @NonNull AppCompatButton btnVideoExport, @NonNull ConstraintLayout clVideoContainer,
            @NonNull FrameLayout flVideoThumbnailContainer, @NonNull LinearLayout llVideoEditControl,
            @NonNull RangeSeekBarView rangeSeekBar, @NonNull RecyclerView recyclerThumbnailList,
            @NonNull RecyclerView recyclerVideoEditList, @NonNull TextView title,
            @NonNull LinearLayout titleBar, @NonNull AppCompatTextView tvEndTime,
            @NonNull AppCompatTextView tvStartTime, @NonNull TextView tvVideo5sHint,
            @NonNull AppCompatTextView tvVideoEditDuration, @NonNull QuasalorEditPlayer videoPlayer) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnVideoExport = btnVideoExport;
        this.clVideoContainer = clVideoContainer;
        this.flVideoThumbnailContainer = flVideoThumbnailContainer;
        this.llVideoEditControl = llVideoEditControl;
        this.rangeSeekBar = rangeSeekBar;
        this.recyclerThumbnailList = recyclerThumbnailList;
        this.recyclerVideoEditList = recyclerVideoEditList;
        this.title = title;
        this.titleBar = titleBar;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
        this.tvVideo5sHint = tvVideo5sHint;
        this.tvVideoEditDuration = tvVideoEditDuration;
        this.videoPlayer = videoPlayer;
    }

    /**
     * Returns the LinearLayout root handed to bind, typed narrowly so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not resolved against any
     * container's LayoutParams.
     */
    @NonNull
    public static QuasalorVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuasalorVideoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; this keeps the returned view the layout root
        // rather than parent, which bind requires for its lookups and its LinearLayout cast.
        View root = inflater.inflate(AppResources.Layout.quasalor_video_edit, parent, false);
        // parent is dereferenced only here, so it may be null only when attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuasalorVideoEditBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the id of the view that was
        // missing.
        int id;
        // A break from any failed lookup skips the constructor and lands on the error path after
        // this block.
        missingId: {
            id = AppResources.Id.btn_back;
            // The search covers the children of rootView and their subtrees, and the result's type
            // is checked at this assignment, so a wrong view class under this id raises
            // ClassCastException instead of returning null.
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = AppResources.Id.btn_video_export;
            AppCompatButton btnVideoExport = ViewBindings.findChildViewById(rootView, id);
            if (btnVideoExport == null) {
                break missingId;
            }

            id = AppResources.Id.cl_video_container;
            ConstraintLayout clVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (clVideoContainer == null) {
                break missingId;
            }

            id = AppResources.Id.fl_video_thumbnail_container;
            FrameLayout flVideoThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
            if (flVideoThumbnailContainer == null) {
                break missingId;
            }

            id = AppResources.Id.ll_video_edit_control;
            LinearLayout llVideoEditControl = ViewBindings.findChildViewById(rootView, id);
            if (llVideoEditControl == null) {
                break missingId;
            }

            id = AppResources.Id.range_seek_bar;
            // RangeSeekBarView is a project class, so the layout must declare it or a subclass
            // under range_seek_bar for this assignment to succeed.
            RangeSeekBarView rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (rangeSeekBar == null) {
                break missingId;
            }

            id = AppResources.Id.recycler_thumbnail_list;
            // This and the next lookup both expect a RecyclerView, so the type check alone cannot
            // tell them apart; if the layout swapped the two ids, binding would still succeed with
            // the lists exchanged.
            RecyclerView recyclerThumbnailList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerThumbnailList == null) {
                break missingId;
            }

            id = AppResources.Id.recycler_video_edit_list;
            RecyclerView recyclerVideoEditList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerVideoEditList == null) {
                break missingId;
            }

            id = AppResources.Id.title;
            // The title id also appears in other layouts, but the search is confined to this
            // rootView's tree, so it finds only this layout's view.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = AppResources.Id.title_bar;
            LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = AppResources.Id.tv_end_time;
            AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = AppResources.Id.tv_start_time;
            AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            id = AppResources.Id.tv_video_5s_hint;
            TextView tvVideo5sHint = ViewBindings.findChildViewById(rootView, id);
            if (tvVideo5sHint == null) {
                break missingId;
            }

            id = AppResources.Id.tv_video_edit_duration;
            AppCompatTextView tvVideoEditDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoEditDuration == null) {
                break missingId;
            }

            id = AppResources.Id.video_player;
            // The last required view; its lookup succeeding is the only way control reaches the
            // constructor call.
            QuasalorEditPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            // The root cast runs only after all child views resolve, so a root of the wrong type
            // surfaces as ClassCastException here, not as the missing-view error.
            return new QuasalorVideoEditBinding((LinearLayout) rootView, btnBack, btnVideoExport,
                    clVideoContainer, flVideoThumbnailContainer, llVideoEditControl, rangeSeekBar,
                    recyclerThumbnailList, recyclerVideoEditList, title, titleBar, tvEndTime,
                    tvStartTime, tvVideo5sHint, tvVideoEditDuration, videoPlayer);
        }
        // Converts the stored id to its resource name; if, say, tv_end_time were absent while all
        // earlier views exist, the name ending in id/tv_end_time is reported.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind and passed on unchanged through inflate, so callers of either entry
        // point see the same failure for a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
