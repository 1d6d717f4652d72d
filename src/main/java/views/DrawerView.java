/*
 * Period controls in the toolbar and the left drawer of the main screen. PeriodPresenter reads the
 * year field, period spinner, buttons and sync progress through getToolbar, so the toolbar must
 * hold those views.
 */
package views;

import androidx.appcompat.widget.Toolbar;

/**
 * What the period presenter asks of the main screen: the toolbar's period controls and the drawer.
 */
public interface DrawerView {
    void setPeriodSelection(String period);

    void showYearNotValid();

    void showBasicUserPeriodError();

    boolean isPeriodMenuVisible();

    void showPossiblyBoughtPlanMessage();

    void showPeriodControls(boolean yearOnly, boolean showCurrentYearIfCondition);

    void resetPeriodSelection();

    void setYearText(String year);

    void selectPeriodItem(String periodKey);

    void hidePeriodControls();

    void closeLeftDrawer();

    Toolbar getToolbar();
}
