package com.teltario.mobilemanager.cleanup;

/**
 * Pushes one captured progress value into the fragment's progressTicker.
 */
class CleanNowFragment$1$1 implements Runnable {
    final CleanNowFragment$1 outer;
    final int progress;

    CleanNowFragment$1$1(CleanNowFragment$1 outer, int i) {
        this.outer = outer;
        this.progress = i;
    }

    @Override
    public void run() {
        outer.fragment.progressTicker.setProgress(progress);
    }
}
