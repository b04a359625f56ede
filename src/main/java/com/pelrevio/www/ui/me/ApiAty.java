/*
 * Lists cached API calls from CacheDao so they can be browsed, sorted and searched. The caches
 * field holds the rows on screen. fillData, the search button and long presses on an item's time
 * or count label each replace it with a fresh query and send message 20001. The handler answers
 * that message by writing the count into the toolbar subtitle and handing the list to the adapter,
 * so toolbar and adapter from initView must be set before it runs. Tapping a row opens
 * ApiDetailAty with that Cache.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.db2.CacheDao;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Cache;
import com.pelrevio.www.ui.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ApiAty extends BasicActivity{


    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private BaseQuickAdapter<Cache,BaseViewHolder>adapter;

    private ImageView searchButton;
    private EditText searchEdit;


    @Override
    public void initView() {
        setContentView(R.layout.layout_api_aty);

        searchButton=  (ImageView) findViewById(R.id.iv_search_btn);
        searchEdit=  (EditText) findViewById(R.id.et_search_content);



        CoordinatorLayout mainContent = (CoordinatorLayout) findViewById(R.id.main_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //列表项四周留白并绘制半透明背景
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left=5;
                outRect.top=5;
                outRect.bottom=5;
                outRect.right=5;

            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                c.drawARGB(100, 100, 100, 100);
            }
        });
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#333333"));
        toolbar.setSubtitleTextColor(Color.parseColor("#333333"));
       toolbar.setBackgroundColor(Color.parseColor("#f0f0f9"));

        toolbar.setTitle("API TOOLS");
        // Built over caches as it stands now; later queries assign a new list, which the handler
        // passes in again through setNewData.
        adapter = new BaseQuickAdapter<Cache,BaseViewHolder>(R.layout.item_api_aty,caches) {
            @Override
            protected void convert(BaseViewHolder helper, final Cache item) {
               // Rows alternate by adapter position, so positions 0, 2, 4 are white and 1, 3, 5
               // light gray.
               if(helper.getAdapterPosition() %2==0){
                   helper.getView(R.id.ll_content).setBackgroundColor(Color.parseColor("#ffffff"));
               }else{
                   helper.getView(R.id.ll_content).setBackgroundColor(Color.parseColor("#f0f0f9"));
               }
                // Each text field is cut to its first 20 characters, so a 35-character URL shows
                // only characters 0 to 19 and a 12-character one is shown whole.
                helper.setText(R.id.tv_uuid,"uuid:"+ item.getUuid().substring(0,item.getUuid().length()>20?20:item.getUuid().length()))
                        .setText(R.id.tv_url,"Url:"+ item.getRequestUrl().substring(0,item.getRequestUrl().length()>20?20:item.getRequestUrl().length()))
                        .setText(R.id.tv_param,"Param:"+ item.getRequestParam().substring(0,item.getRequestParam().length()>20?20:item.getRequestParam().length()))
                        .setText(R.id.tv_time,"耗时:"+item.getRequestTime()+"ms"+"（长按可排序）")
                        .setText(R.id.tv_request_count,"requestCount:"+ item.getUpdateCount()+"次"+"（长按可排序）")
                        .setText(R.id.tv_result, "content:"+item.getContent().substring(0,item.getContent().length()>20?20:item.getContent().length()));
                // A long press on the time label reloads every entry in findByTimeDES order
                // through a new CacheDao, and the list is refreshed through the handler rather
                // than in place.
                helper.getView(R.id.tv_time).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CacheDao cacheDao  = new CacheDao(ApiAty.this);
                        caches = cacheDao.findByTimeDES();
                        handler.sendEmptyMessage(20001);
                        return false;
                    }
                });
                // Same pattern for the count label, using findByCountDES order.
                helper.getView(R.id.tv_request_count).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CacheDao cacheDao  = new CacheDao(ApiAty.this);
                        caches = cacheDao.findByCountDES();
                        handler.sendEmptyMessage(20001);
                        return false;
                    }
                });
                helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApiAty.this,ApiDetailAty.class);
                        // The Cache is passed as a Serializable extra, and ApiDetailAty reads it
                        // back with getSerializableExtra.
                        intent.putExtra("detail",item);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void fillData() {
        final CacheDao dao = new CacheDao(this);
        // Clearing empties the list the adapter was created with before the query replaces the
        // field.
        caches.clear();
        // On the main thread runOnUiThread runs the runnable at once, and from any other thread it
        // queues it there; either way the query runs on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                caches = dao.findByTimeDES();
                handler.sendEmptyMessage(20001);

            }
        });

    }

    // 本页面不记录用户日志
    @Override
    public void setUserLogData() {
    }

    @Override
    public void setListener() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is trimmed before it is passed to the URL match query.
                String s = searchEdit.getText().toString().trim();
                CacheDao cacheDao  = new CacheDao(ApiAty.this);
                caches = cacheDao.findLikeUrlName(s);
                handler.sendEmptyMessage(20001);
            }
        });
    }

    /**
     * Shared by the query paths and the handler, all of which run on the main thread.
     */
    List<Cache> caches =new ArrayList<>();

    /**
     * Created while the activity is constructed, so it uses the main looper and handles 20001
     * after the sending code returns.
     */
    Handler handler =  new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what ==20001){
                int count=0;
                // A null query result shows 0 in the subtitle.
                if(caches!=null){
                    count=caches.size();
                }
                toolbar.setSubtitle("已经发现"+count+"个接口");
                adapter.setNewData(caches);
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });
}
