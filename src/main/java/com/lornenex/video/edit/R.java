package com.lornenex.video.edit;

public final class R {
    private R() {
    }
}
