/*
 * Demo page that renders a Tangram layout in a pull-to-refresh recycler view. Cell types are
 * registered on a builder, and the built engine is given asynchronous card and page loaders, bound
 * to the list, and then fed the JSON read from the data2.json asset. Both loaders build fixed
 * sample JSON on the main thread after a short delay, parse it through the same engine and hand
 * the cells back to Tangram. The engine field must be assigned before any loader task runs,
 * because the posted tasks read it when they execute.
 */
package com.pelrevio.www.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;

import com.tmall.wireless.tangram.util.TangramViewMetrics;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.util.LogUtils;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;

import com.alibaba.android.vlayout.Range;
import com.squareup.picasso.Picasso;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.CommonGoodHeaderView;
import com.pelrevio.www.tangram.CommonGoodsBodyTangramView;
import com.pelrevio.www.tangram.MarketBarView;
import com.pelrevio.www.tangram.NativeBanner;
import com.pelrevio.www.tangram.RatioTextView;
import com.pelrevio.www.tangram.SimpleImgView;
import com.pelrevio.www.tangram.SingleImageView;
import com.pelrevio.www.tangram.TestView;
import com.pelrevio.www.widget.AlxRefreshLoadMoreRecyclerView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TangramActivity extends Activity {

    AlxRefreshLoadMoreRecyclerView recyclerView;
    TangramEngine engine;
    TangramBuilder.InnerBuilder builder;
    private Handler uiHandler;

    /**
     * Reads an asset into a byte array sized from available() and filled by one read call. It
     * returns null when the asset cannot be opened or the read fails, and it closes the buffered
     * stream once that stream exists.
     */
    public static byte[] getAssertsFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            if (is == null) {
                return null;
            }
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(is);

                // Read te bytes
                byte[] contentBytes = new byte[bis.available()];
                bis.read(contentBytes);
                return contentBytes;

            } catch (IOException e) {
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (Exception e) { }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        // Picasso allows only one singleton, so setting it again, for example when this activity
        // is created a second time, throws and is ignored here; the instance set first stays in
        // use.
        try {
            Picasso picasso = new Picasso.Builder(this).loggingEnabled(true).build();
            Picasso.setSingletonInstance(picasso);
        } catch (Exception e) {

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_1);
        recyclerView = (AlxRefreshLoadMoreRecyclerView) findViewById(R.id.main_view);
        // Tangram hands every image URL to this setter, which loads it through Picasso into the
        // target view.
        TangramBuilder.init(this,new com.tmall.wireless.tangram.util.IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
                LogUtils.e("", "url 11111111111 "+url);
                Picasso.with(TangramActivity.this).load(url).into(view);
            }
        }, ImageView.class);
        // Bound to the main looper so the loader tasks below run on the UI thread, where the
        // adapter may be changed.
        uiHandler = new Handler(TangramActivity.this.getMainLooper());
        //这里注册cell类型
        builder = TangramBuilder.newInnerBuilder(this);
        builder.registerCell("1", TestView.class);
        builder.registerCell(10, SimpleImgView.class);
        builder.registerCell(2, SimpleImgView.class);
        builder.registerCell(4, RatioTextView.class);
        builder.registerCell("banner", NativeBanner.class);
        builder.registerCell("marketBar", MarketBarView.class);
        builder.registerCell("xheader", AlxRefreshLoadMoreRecyclerView.CustomDragHeaderView.class);
        builder.registerCell("singleProductGoodsHeader", CommonGoodHeaderView.class);
        builder.registerCell("goodsHorizontal", CommonGoodsBodyTangramView.class);
        builder.registerCell(199, SingleImageView.class);

        engine = builder.build();
        // Passes 720 as the design screen width to Tangram's view metrics, after the engine is
        // built but before any data is parsed.
        TangramViewMetrics.setUedScreenWidth(720);
        ImageLoader.build(getApplicationContext());

        /*** 异步加载数据支持 ***/
        com.tmall.wireless.tangram.support.async.CardLoadSupport cardLoadSupport = new com.tmall.wireless.tangram.support.async.CardLoadSupport(new com.tmall.wireless.tangram.support.async.AsyncLoader() {
            @Override
            public void loadData(final com.tmall.wireless.tangram.dataparser.concrete.Card card, final com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback callback) {
                Log.w("Load Card", card.load);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ten sample components of type 1 are made, each with a style whose
                        // bgColor is FF1111. The style object is stored as its JSON string, not as
                        // a nested object. A JSONException skips only that item.
                        JSONArray jArray = new JSONArray();
                        for (int i = 0; i < 10; i++) {
                            try {
                                JSONObject jData = new JSONObject();
                                jData.put("type", 1);
                                jData.put("msg", "===== ");

                                JSONObject jStyle = new JSONObject();
                                jStyle.put("bgColor", "#" + "FF1111");
                                jData.put("style", jStyle.toString());
                                jArray.put(jData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Parsing goes through the shared engine, so the result follows the cell
                        // registrations made above.
                        List<com.tmall.wireless.tangram.structure.BaseCell> cells = engine.parseComponent(jArray);//数据解析结果

                        callback.finish(cells);

                    }
                }, 200);
            }
        }, new com.tmall.wireless.tangram.support.async.AsyncPageLoader() {
            @Override
            public void loadData(final int page, final com.tmall.wireless.tangram.dataparser.concrete.Card card, final com.tmall.wireless.tangram.support.async.AsyncPageLoader.LoadedCallback callback) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.w("Load page", card.load + " page " + page);
                        JSONArray jArray = new JSONArray();
                        // Each page yields nine sample components, and each message carries the
                        // card's params as text.
                        for (int i = 0; i < 9; i++) {
                            try {
                                JSONObject jData = new JSONObject();
                                jData.put("type", 1);
                                jData.put("msg", "== -- ==" + card.getParams().toString());
                                jArray.put(jData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        List<com.tmall.wireless.tangram.structure.BaseCell> cells = engine.parseComponent(jArray);
                        // When card.page is 1, the new cells replace the card's content and the
                        // adapter is told explicitly. Otherwise they are appended to what the card
                        // already holds.
                        if (card.page == 1) {

                            com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter<com.tmall.wireless.tangram.dataparser.concrete.Card, ?> adapter = engine.getGroupBasicAdapter();
                            // The cells are set first and the adapter is refreshed without
                            // notification so that getCardRange reflects the new content. The list
                            // is then told that one item was removed at the card's first position
                            // and that cells.size() items were inserted there. For example, with
                            // lower 3 and 9 cells, there is one removal at 3 and then insertions
                            // at 3 through 11.
                            card.setCells(cells);
                            adapter.refreshWithoutNotify();
                            Range<Integer> range = adapter.getCardRange(card);
                            adapter.notifyItemRemoved(range.getLower());
                            adapter.notifyItemRangeInserted(range.getLower(), cells.size());
                        } else {
                            card.addCells(cells);
                        }
                        // Passes false only when card.page is 6. The card is notified after the
                        // callback in both branches.
                        callback.finish(card.page != 6);
                        card.notifyDataChange();
                    }
                }, 400);
            }
        });
        // The load support is registered before the engine is bound and given its data.
        engine.addCardLoadSupport(cardLoadSupport);

        engine.addSimpleClickSupport(new TangramCellClick());

        engine.enableAutoLoadMore(true);
        engine.bindView(recyclerView);
        // The list must use the engine's layout manager, because Tangram lays out its cards
        // through it.
        recyclerView.setLinearLayoutManager(engine.getLayoutManager());//设置tangram 主要对布局设置线性
        recyclerView.setOnRefreshListener(new AlxRefreshLoadMoreRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reloads nothing: the header is simply dismissed after 2000 ms. This
                // Handler is created on the UI thread, so it posts to the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.stopRefresh();
                    }
                }, 2000);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event is forwarded to the engine; without this call the engine is
                // not told about scrolling.
                engine.onScrolled();
            }
        });
        engine.getLayoutManager().setFixOffset(0, 40, 0, 0);

        // If the asset cannot be read, getAssertsFile returns null and building the String throws,
        // so data2.json must be packaged. Malformed JSON is only logged and leaves the engine
        // without data.
        String json = new String(getAssertsFile(this, "data2.json"));
        try {
            JSONArray jData = new JSONArray(json);
            engine.setData(jData);//设置数据并进行数据解析,主要StringToJsonArray
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
