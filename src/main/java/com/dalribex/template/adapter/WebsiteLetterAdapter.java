/*
 * Binds message entries into list rows that show the content and a formatted send date, with
 * colors chosen from the entry's state string. convert reads the row's views through
 * ViewHolderHelper and calls setWebsiteStatus only when the state is non-empty. The inner
 * MyReadClickListener builds a request for one entry's id, signed with a token over the
 * "/message/detail" path. On a response code of "10000" it sets that entry's state to "2" and
 * redraws the list.
 */
package com.dalribex.template.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.model.WebsiteDelListModel;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.List;

public class WebsiteLetterAdapter extends CommonAdapter<WebsiteLetterBean.DataEntity.ListEntity> {
    private final int black;
    private final int gray;
    private Activity mContext;
    private final int red;

    public WebsiteLetterAdapter(Activity context, List<WebsiteLetterBean.DataEntity.ListEntity> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        // Colors are resolved once here from resources and reused on every bind.
        black = mContext.getResources().getColor(R.color.black);
        gray = mContext.getResources().getColor(R.color.transparent_gray);
        red = mContext.getResources().getColor(R.color.main_color);
    }

    @Override
    public void convert(ViewHolderHelper holder, WebsiteLetterBean.DataEntity.ListEntity item) {
        TextView lContent = holder.getView(R.id.tv_content);
        TextView lDate = holder.getView(R.id.tv_date);
        TextView lRead = holder.getView(R.id.tv_read);
        RelativeLayout view = holder.getView(R.id.rl_item);
        String nContent = item.getContent();
        String nDate = item.getSendDate();
        String nState = item.getState();
        // When content, date or state is empty, the matching view keeps whatever the recycled row
        // last showed.
        if (!TextUtils.isEmpty(nContent)) {
            lContent.setText(nContent);
        }
        if (!TextUtils.isEmpty(nDate)) {
            String date = CommonUtil.timeToDateStamp(nDate);
            lDate.setText(date);
        }
        if (!TextUtils.isEmpty(nState)) {
            setWebsiteStatus(lContent, lDate, lRead, nState);
        }
    }

    private void setWebsiteStatus(TextView lContent, TextView lDate, TextView lRead, String state) {
        // State "0" shows the content in black and the date in gray. Any other non-empty state,
        // including the "2" set by the click listener, shows both in gray.
        if ("0".equals(state)) {
            lContent.setTextColor(black);
            lDate.setTextColor(gray);
        } else {
            lContent.setTextColor(gray);
            lDate.setTextColor(gray);
        }
    }

    class MyReadClickListener implements View.OnClickListener, InterfaceLoadData {
        private TextView content;
        private TextView read;
        private TextView date;
        private WebsiteLetterAdapter adapter;
        private WebsiteLetterBean.DataEntity.ListEntity item;

        public MyReadClickListener(WebsiteLetterAdapter adapter, TextView content, TextView date, TextView read, WebsiteLetterBean.DataEntity.ListEntity item) {
            this.adapter = adapter;
            this.content = content;
            this.date = date;
            this.read = read;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(mContext);
            requestMap.put("messageId", item.getId());
            requestMap.put("type", "0");
            // The token is computed from the map after messageId and type are added, so those
            // entries must go in first; the token itself is added last.
            requestMap.put("token", MD5.getToken("/message/detail", requestMap));
            // The listener itself is passed as the InterfaceLoadData callback, along with action
            // id 1.
            new WebsiteDelListModel(this, requestMap, 1);
        }

        @Override
        public void loadNetData(Object data, int actionId) {
            // The reply is cast to StatusBean without a check, so the model must deliver that
            // type.
            StatusBean statusBean = (StatusBean) data;
            if (statusBean.getCode().equals("10000")) {
                // The item is changed in place, so the redraw picks up the new state through
                // setWebsiteStatus.
                item.setState("2");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
