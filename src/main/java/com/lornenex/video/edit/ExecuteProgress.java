/*
 * Carries one progress report of an editing task: a state code, a percentage and the elapsed time
 * processed.
 */
package com.lornenex.video.edit;

public class ExecuteProgress {
    //2 剪辑完成 1 剪辑中 3 剪辑错误 4 剪辑取消
    public int state;
    public int progress;  //进度
    public long progressTime;  //已完成的时长

    public ExecuteProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }

    /**
     * Builds a report that carries only a state, with progress and progressTime both zero.
     */
    public ExecuteProgress(int state) {
        this(state, 0, 0L);
    }

    @Override
    public String toString() {
        return "ExecuteProgress{"
                + "state=" + state
                + ", progress=" + progress
                + ", progressTime=" + progressTime
                + '}';
    }
}
