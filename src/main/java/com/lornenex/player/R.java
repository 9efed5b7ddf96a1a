package com.lornenex.player;

public final class R {
    private R() {
    }
}
