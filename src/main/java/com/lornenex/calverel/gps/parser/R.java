package com.lornenex.calverel.gps.parser;

public final class R {

    private R() {
    }
}
