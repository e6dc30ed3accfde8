/*
 * Closes the activity hosting the given fragment when run; DisplayDrinkFragment passes it to the
 * delete confirmation, so a deleted drink's screen goes away.
 */
package com.tallevex.fragments;

final class FinishActivityRunnable implements Runnable {
    private final DisplayDrinkFragment fragment;
    FinishActivityRunnable(DisplayDrinkFragment fragment) {
        this.fragment = fragment;
    }
    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        fragment.getActivity().finish();
    }
}
