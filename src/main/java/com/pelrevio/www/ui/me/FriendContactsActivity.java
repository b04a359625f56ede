/*
 * Builds a paged contacts screen. Friend records are read from the local database, the user's own
 * number is dropped, and records with a blank pinyin are moved after the rest. The list is cut
 * into pages of 20, and each requested page is turned into mobile/name pairs and posted as JSON.
 * The friends the server returns fill displayedFriends, which the inner adapter draws with letter
 * headers and an add state. Pull-to-refresh reloads page 1 and replaces the rows, while load-more
 * asks for the next page and appends it. fillData must run after initView, because it binds the
 * adapter to the list found there.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.Contact;
import com.pelrevio.www.bean.FriendChild;
import com.pelrevio.www.bean.FriendInfo;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.db.dao.ContactsHelper;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.PinyinUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.JsonHttpHandler;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.XListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendContactsActivity extends BasicActivity implements XListView.XListViewListener {
    private ImageView backButton;
    private XListView listView;
    private FriendContactsAdapter friendAdapter;

    /**
     * Written by getView to decide whether a row shows its letter header; both values live on the
     * activity rather than on the row.
     */
    private String currentLetter;
    private String previousLetter;

    /**
     * Request payload for one page, rebuilt by loadContacts from a slice of up to 20 entries of
     * sortedFriends before each post.
     */
    List<Contact> contacts = new ArrayList<Contact>();

    /**
     * allFriends holds every database record and sortedFriends the rows to send, with
     * pinyin-bearing records first. unsortedFriends is only a staging list for the blank-pinyin
     * tail, and displayedFriends holds the server's reply and backs the adapter.
     */
    private ArrayList<FriendChild> allFriends = new ArrayList<FriendChild>();
    private ArrayList<FriendChild> sortedFriends = new ArrayList<FriendChild>();
    private ArrayList<FriendChild> unsortedFriends = new ArrayList<FriendChild>();
    private ArrayList<FriendChild> displayedFriends = new ArrayList<FriendChild>();

    /**
     * currentPage moves forward on load-more and resets on refresh; totalPages is computed once in
     * fillData from the size of sortedFriends.
     */
    private int currentPage = 1;
    private int totalPages = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_friendcontacts);
        listView = (XListView) findViewById(R.id.lv_list);
        backButton = (ImageView) findViewById(R.id.image_back);
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new FriendContactsBackClickListener(this));
    }

    @Override
    public void fillData() {
        // Records keep the order findAll returns; nothing is sorted here, so "sorted" only means
        // that the pinyin-bearing records come first.
        this.allFriends = new ContactsHelper(this).findAll();  //加载朋友信息
        for (int i = 0; i < allFriends.size(); i++) {
            FriendChild aFriend = allFriends.get(i);
            if (!StringUtils.isBlank(aFriend.getPingyin())) {
                LogUtils.i("FriendContactsActivity", "@@@@@@number"+aFriend.getFriend_mobile()+"@@@"+"pinying"+ aFriend.getPingyin());
            }
            LogUtils.i("FriendContactsActivity", "@@@@@@number"+aFriend.getFriend_mobile());
            // Entries whose mobile equals the logged-in phone are skipped, so the user never
            // appears in their own list.
            if (aFriend.getFriend_mobile().equals(AppSession.getPhone()))// 不显示自己
                continue;
            if (StringUtils.isBlank(aFriend.getPingyin()))// 未知的放在最后
                unsortedFriends.add(aFriend);
            else
                sortedFriends.add(aFriend);
        }
        // Appending after the loop puts every blank-pinyin record at the end: records A (pinyin),
        // B (blank), C (pinyin) become A, C, B.
        sortedFriends.addAll(unsortedFriends);
        // totalPages is the ceiling of size/20. 40 records give 2 pages and 45 give 45/20+1 = 3.
        // An empty list gives 0, so the first loadContacts call only shows the no-more-data toast
        // and sends nothing.
        if (this.sortedFriends.size() % 20 == 0) {
            totalPages = this.sortedFriends.size() / 20;
        }else
        {
            totalPages = this.sortedFriends.size() / 20 + 1;
        }

        LogUtils.i("FriendContactsActivity", "@@@@" + allFriends.size());

        this.friendAdapter = new FriendContactsAdapter();
        this.listView.setAdapter(friendAdapter);
        this.listView.setFocusable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        // The first page is requested as a refresh so that the server result replaces
        // displayedFriends.
        loadContacts(1, LoadDataStatus.RESRESH);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadContacts(1, LoadDataStatus.RESRESH);
        // The list indicators are stopped right after the request is queued, and again when its
        // success callback runs.
        stopListRefresh();
    }

    @Override
    public void onLoadMore() {
        // The counter moves forward before loading, even past totalPages; loadContacts then shows
        // the no-more-data toast and sends nothing.
        currentPage++;
        loadContacts(currentPage, LoadDataStatus.LOADMORE);
        stopListRefresh();
    }

    /**
     * Shared by the refresh, load-more and response paths: it stops both the header and footer
     * indicators and stamps the refresh time.
     */
    final void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(ViewUtils.getTime());
    }

    /**
     * Copies the slice of sortedFriends for the given page into contacts and then posts it; the
     * parameter shadows the field. For any page from 1 to totalPages, exactly one of the three
     * slice branches below fills contacts.
     */
    private void loadContacts(int currentPage, final LoadDataStatus status) {
        // Pages before the last are always full; page 2 of 3 covers indices 20 to 39.
        if (currentPage < totalPages) {
            this.contacts.clear();
            for (int i = (currentPage - 1) * 20; i < currentPage * 20; i++) {
                Contact aContact = new Contact();
                // Dashes are removed and only the last 11 characters are kept. "138-1234-5678"
                // becomes "13812345678", and the 15-character "008613812345678" also becomes
                // "13812345678"; shorter numbers pass through unchanged.
                String mobile = sortedFriends.get(i).getFriend_mobile().replaceAll("-", "");
                if (mobile.length() >= 11) {
                    mobile = mobile.substring(mobile.length() - 11);
                }
                LogUtils.i("FriendContactsActivity", "@@@@@@mobile"+mobile);
                aContact.setMobile(mobile);
                aContact.setFullname(sortedFriends.get(i).getFriend_name());
                contacts.add(aContact);
            }
        }
        // Last page when the count is a multiple of 20: the slice is a full 20, so 40 records on
        // page 2 use indices 20 to 39.
        if (this.sortedFriends.size()%20==0 && currentPage==this.totalPages) {
            this.contacts.clear();  //清空contacts
            for (int i = (currentPage - 1) * 20; i < currentPage * 20; i++) {
                Contact aContact = new Contact();
                String mobile = sortedFriends.get(i).getFriend_mobile().replaceAll("-", "");
                if (mobile.length() >= 11) {
                    mobile = mobile.substring(mobile.length() - 11);
                }
                LogUtils.i("FriendContactsActivity", "@@@@@@mobile"+mobile);
                aContact.setMobile(mobile);
                aContact.setFullname(sortedFriends.get(i).getFriend_name());

                contacts.add(aContact);
            }
        }

        // Last page with a remainder: with 45 records, needPage is 2 and the loop covers indices
        // 40 to 44.
        if (this.sortedFriends.size()%20!=0 && currentPage==this.totalPages) {
            this.contacts.clear();  //清空contacts
            int needPage=this.sortedFriends.size()/20;
            for (int i = needPage*20; i < needPage*20+ this.sortedFriends.size()%20; i++) {
                Contact aContact = new Contact();
                String mobile = sortedFriends.get(i).getFriend_mobile().replaceAll("-", "");
                if (mobile.length() >= 11) {
                    mobile = mobile.substring(mobile.length() - 11);
                }
                LogUtils.i("FriendContactsActivity", "@@@@@@mobile"+mobile);
                aContact.setMobile(mobile);
                aContact.setFullname(sortedFriends.get(i).getFriend_name());
                // The Contact already holds the normalised number; reassigning mobile here only
                // changes what the next log line prints.
                mobile=this.sortedFriends.get(i).getFriend_mobile();
                String name=this.sortedFriends.get(i).getFriend_name();
                LogUtils.i("FriendContactsActivity", "@@@@mobile"+ mobile+"name"+ name);
                contacts.add(aContact);
            }
        }


        // No request is sent when there are no records or the page is past the end; the toast is
        // the only feedback.
        if (sortedFriends.size()==0)
        {
            ViewUtils.Toast("已没有更多数据");
            return;
        } else if (currentPage>totalPages) {
            ViewUtils.Toast("已没有更多数据");
            return;
        }

        String url = ApiUrls.friendContactsUrl;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);

        Map<String, Object> params = new HashMap<String, Object>();
        // The payload is the contacts list under the key "contacts", serialised with fastjson and
        // sent as the form field "requestmodel".
        params.put("contacts", contacts);
        String objec2t = JSON.toJSONString(params);
        RequestBody body = new FormEncodingBuilder().add(
                "requestmodel", objec2t).build();
        final Dialog loading = ViewUtils.getLoading(this);
        HttpManager.httpPost(helpImp, this, body,
                new JsonHttpHandler(loading, null) {
                    @Override
                    public void success(Object msg) {
                        String data = (String) msg;
                        LogUtils.i("FriendContactsActivity", "@@@@@@@@resultData" + data);
                        // The status captured by this handler decides, when the reply arrives,
                        // whether rows are appended or replaced.
                        handleFriendsResponse(data, status);
                        stopListRefresh();
                    }
                });
    }

    /**
     * Only a reply whose op_flag is "success" changes the list; any other flag leaves
     * displayedFriends as it was and shows nothing.
     */
    private void handleFriendsResponse(String data, LoadDataStatus status) {
        FriendInfo stl = JSONObject.parseObject(data.toString(),
                FriendInfo.class);
        String flag = stl.getOp_flag();
        if (flag.equals("success")) {
            ArrayList<FriendChild> friendInfoList = stl.getFriends();

            // The check reads the field currentPage, which onLoadMore has already moved forward,
            // so a non-empty reply for a page in range is accepted.
            if (friendInfoList!=null && friendInfoList.size() != 0 && currentPage <= totalPages) {
                // Load-more appends to the rows already shown; refresh clears them first, so page
                // 1 replaces everything.
                if (status == LoadDataStatus.LOADMORE)
                    this.displayedFriends.addAll(friendInfoList);
                else {
                    this.displayedFriends.clear();
                    this.displayedFriends.addAll(friendInfoList);
                }
                this.friendAdapter.notifyDataSetChanged();
            } else {

                ViewUtils.Toast("已没有更多数据");
            }

        }
    }

    /**
     * Caches one row's subviews; it is stored as the row's tag so that recycled rows skip the
     * findViewById lookups.
     */
    class FriendContactsViewHolder {
        LinearLayout layoutChar;
        TextView charText;
        CircleImageView friendImage;
        TextView nameText;
        TextView numberText;
        TextView applyText;
        TextView haveAddText;
        ImageView addImage;
    }

    /**
     * Reads displayedFriends directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    class FriendContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return displayedFriends.size();
        }

        @Override
        public FriendChild getItem(int position) {
            return displayedFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendContactsViewHolder holder = null;
            if (convertView == null) {
                holder = new FriendContactsViewHolder();
                convertView = View.inflate(FriendContactsActivity.this,
                        R.layout.list_friendchild2, null);
                holder.layoutChar = (LinearLayout) convertView.findViewById(R.id.ll_char);
                holder.charText = (TextView) convertView.findViewById(R.id.tv_char);
                holder.friendImage = (CircleImageView) convertView.findViewById(R.id.image_friend);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
                holder.applyText = (TextView) convertView.findViewById(R.id.tv_apply);
                holder.haveAddText = (TextView) convertView.findViewById(R.id.tv_have_add);
                holder.addImage = (ImageView) convertView.findViewById(R.id.image_add);
                convertView.setTag(holder);
            } else {
                holder = (FriendContactsViewHolder) convertView.getTag();
            }
            FriendChild aFriendChild = getItem(position);


            if (!StringUtils.isBlank(aFriendChild.getFriend_info()))
                holder.numberText.setText("账号：" + aFriendChild.getFriend_info());
            else {
                holder.numberText.setText("");
            }

            // Rows with a blank name, or a name whose pinyin is blank, fall back to "ZZZZZZZZZ",
            // so their header letter is "Z".
            String pinyin;
            if (!StringUtils.isBlank(aFriendChild.getFriend_name()))
                if (!StringUtils.isBlank(PinyinUtils.toPinyin(aFriendChild.getFriend_name())))
                    pinyin = PinyinUtils.toPinyin(aFriendChild.getFriend_name());
                else
                    pinyin = "ZZZZZZZZZ";
            else
                pinyin = "ZZZZZZZZZ";

            if (pinyin.length() > 0)
                currentLetter = String.valueOf(pinyin.charAt(0));
            else
                currentLetter = "Z";
            // The first row compares against "-", so its header is shown unless its own pinyin
            // starts with "-".
            if (position == 0)
                previousLetter = "-";
            else {
                // For later rows, the letter of the row above comes from that row's name. When two
                // neighbouring names share a first pinyin letter, the lower row hides its header,
                // so a run of same-letter names gets one header.
                if (displayedFriends.size() > 0) {
                    if (!StringUtils
                            .isBlank(displayedFriends.get(position - 1).getFriend_name()))
                        if (!StringUtils.isBlank(PinyinUtils.toPinyin(displayedFriends.get(position - 1).getFriend_name())))
                            previousLetter = String.valueOf(PinyinUtils.toPinyin(displayedFriends
                                    .get(position - 1).getFriend_name()).charAt(0));
                } else
                    previousLetter = "-";
            }

            if (previousLetter.equals(currentLetter)) {
                holder.layoutChar.setVisibility(View.GONE);
            } else {
                holder.layoutChar.setVisibility(View.VISIBLE);
            }
            if (pinyin.length() == 0) {
                holder.charText.setText("Z");
                holder.nameText.setText(aFriendChild.getFriend_name());
            } else {
                holder.charText.setText(pinyin.charAt(0) + "");
                holder.nameText.setText(aFriendChild.getFriend_name());
            }

            // friend_type "0" shows only the add icon and "1" only the already-added label; any
            // other value, including null, shows only the apply label. All three views are set
            // each time because rows are recycled.
            if ("0".equals(aFriendChild.getFriend_type())) {
                holder.applyText.setVisibility(View.GONE);
                holder.haveAddText.setVisibility(View.GONE);
                holder.addImage.setVisibility(View.VISIBLE);
            } else if ("1".equals(aFriendChild.getFriend_type())) {
                holder.applyText.setVisibility(View.GONE);
                holder.haveAddText.setVisibility(View.VISIBLE);
                holder.addImage.setVisibility(View.GONE);
            } else {
                holder.applyText.setVisibility(View.VISIBLE);
                holder.haveAddText.setVisibility(View.GONE);
                holder.addImage.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on every bind so that a recycled row acts on the friend it now
            // shows.
            holder.applyText.setOnClickListener(new FriendApplyClickListener(this, aFriendChild));
            holder.addImage.setOnClickListener(new FriendAddClickListener(this, aFriendChild));
            // A blank avatar resets the image to the default drawable, which also clears any
            // picture left from a recycled row; otherwise the image is loaded at 40 by 40.
            if (StringUtils.isBlank(aFriendChild.getFriend_avatar())) {
                holder.friendImage.setImageResource(R.drawable.myset);
            } else {
                ImageLoader.loadImageWitdSize(FriendContactsActivity.this,
                        holder.friendImage, aFriendChild.getFriend_avatar(), 40, 40);
            }
            return convertView;
        }


    }
}
