/*
 * Delegate that shows LabeledActionItem rows as an embedded MsdpWebView with a progress layout.
 * Each bind loads the item's URL and attaches its timeout Action. The holder registers no click
 * listener, so these rows do not report taps.
 */
package com.jaldavik.care.ui.list.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.MsdpWebView;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.LabeledActionItem;

public class WebDelegate extends AbstractAdapterDelegate<LabeledActionItem> {

    public WebDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new WebViewHolder(viewGroup, R.layout.webview_activity, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof LabeledActionItem;
    }

    public static class WebViewHolder extends DelegateViewHolder<LabeledActionItem> {

        private MsdpWebView webView;
        private LinearLayout progressLayout;

        public WebViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            webView = (MsdpWebView) itemView.findViewById(R.id.webPage);
            progressLayout = (LinearLayout) itemView.findViewById(R.id.progress_layout);
        }

        @Override
        public void setItem(LabeledActionItem item) {
            super.setItem(item);
            // The progress layout is handed over before loadPage is called, so it is already set
            // when loading begins.
            webView.setProgressBar(progressLayout);
            // Runs on every bind, so each rebind loads the page again, using the item's URL and
            // MEID.
            webView.loadPage(item.getUrl(), item.getMeid());
            // The timeout Action is taken from the current item on every bind, so a recycled row
            // never keeps the previous item's action.
            webView.setTimeoutAction(item.getTimeoutAction());
        }
    }
}
