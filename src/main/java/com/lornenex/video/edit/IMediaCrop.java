package com.lornenex.video.edit;

import java.util.List;

import r1.i0_2;

public interface IMediaCrop {

    /**
     * Runs the arguments natively and streams progress as ExecuteProgress items.
     */
    i0_2<ExecuteProgress> ffmpegCmd(String[] cmd);

    i0_2<ExecuteProgress> trimVideo(List<String> msg);
}
