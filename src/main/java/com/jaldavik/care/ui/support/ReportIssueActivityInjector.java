/*
 * Assigns the given presenter to the activity's reportIssuePresenter field.
 */
package com.jaldavik.care.ui.support;

public final class ReportIssueActivityInjector {
    public static void injectPresenter(ReportIssueActivity instance, ReportIssuePresenter presenter) {
        instance.reportIssuePresenter = presenter;
    }
}
