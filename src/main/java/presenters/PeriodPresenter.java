package presenters;

import android.os.Bundle;

import views.DrawerView;

/**
 * Drives the toolbar's period controls. (Placeholder until the period job joins.)
 */
public class PeriodPresenter {
    private DrawerView view;
    private boolean editing;

    public void attachView(DrawerView view) {
        this.view = view;
    }

    public void start() {
    }

    public void openWebPortal() {
    }

    public boolean isPeriodSelectable(String periodKey) {
        return true;
    }

    public void setSyncProgress(boolean show, boolean blocking) {
    }

    public void refresh() {
    }

    public void reload() {
    }

    public void applyYear(String year) {
    }

    public void applyPeriod(String periodKey) {
    }

    public boolean isPeriodEditing() {
        return editing;
    }

    public void setPeriodEditing(boolean editing) {
        this.editing = editing;
    }

    public void resume() {
    }

    public void saveState(Bundle outState) {
    }

    public void restoreState(Bundle savedState) {
    }
}
