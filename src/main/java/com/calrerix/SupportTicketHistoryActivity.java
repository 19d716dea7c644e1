/*
 * Lists the user's support tickets in pages of 20 and appends the next page when the list is
 * scrolled to its end. count holds how many tickets have been loaded and is sent as the offset.
 * Each reply appends its items to ticketModels and advances count by their number. Resetting count
 * to 0, at start or after a new ticket is filed, makes the next reply clear the list and build a
 * fresh adapter. The floating button opens SupportTicketActivity, whose result code 10 triggers
 * that reload.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.adapter.SupportTicketAdapter;
import com.calrerix.custom.RecyclerViewPositionHelper;
import com.calrerix.model.SupportTicketModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportTicketHistoryActivity extends AppCompatActivity {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.add_support)
    FloatingActionButton addSupport;
    MyPreferences myPreferences;
    /**
     * These three values are refreshed on each scroll state change and are read only inside that
     * listener.
     */
    int totalItemCount;
    int firstVisibleItem;
    RecyclerViewPositionHelper mRecyclerViewHelper;
    int visibleItemCount;
    /**
     * Total item count at the last load trigger. It stops the same page from being requested again
     * while the list size has not changed. A failed request resets it, so that page can be asked
     * for again.
     */
    protected int m_PreviousTotalCount;
    /**
     * Passed to the adapter. Later pages are appended to this same list and the adapter is
     * notified rather than replaced.
     */
    ArrayList<SupportTicketModel> ticketModels = new ArrayList<>();
    SupportTicketAdapter adapter;
    /**
     * Offset of the next page: the number of tickets loaded so far, reset to 0 to reload from the
     * start.
     */
    int count = 0;
    /**
     * Number of tickets asked for per page, sent with every request.
     */
    int lowerLimit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_support_ticket_history);
        ButterKnife.bind(this);
        GlobalElements.setActionBar(this, "Create Support ticket");
        myPreferences = new MyPreferences(this);
        addSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(SupportTicketHistoryActivity.this, SupportTicketActivity.class);
                    // The request code is not checked on return; only result code 10 matters.
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The helper is rebuilt on every state change from the view passed in, so it reads
                // the current adapter and layout.
                mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mRecyclerViewHelper.getItemCount();
                firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
                // No paging happens until the first page has created the adapter.
                if (totalItemCount == 0 || adapter == null) {
                    return;
                }
                if (m_PreviousTotalCount == totalItemCount) {
                    return;
                }

                // True once the last visible row reaches the end. With 20 items, first visible 14
                // and 6 visible, 14 + 6 = 20 >= 20, so the next page is requested.
                // m_PreviousTotalCount then becomes 20, which blocks further requests until the
                // list grows.
                boolean loadMore =
                        firstVisibleItem + visibleItemCount >= totalItemCount;
                if (!loadMore) {
                    return;
                }
                m_PreviousTotalCount = totalItemCount;
                getAllSupportTicket();
            }
        });
        try {
            count = 0;
            getAllSupportTicket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // 10 is the code SupportTicketActivity sets after a ticket is accepted. Other results,
        // including a plain back, leave the list as it is.
        if (resultCode == 10) {
            count = 0;
            getAllSupportTicket();
        }
    }

    private void getAllSupportTicket() {
        try {
            final KProgressHUD pd = KProgressHUD.create(SupportTicketHistoryActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface ri = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = ri.getAllSupportTicket(myPreferences.getPreferences(MyPreferences.id), count, lowerLimit);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String myResponse = response.body().string();
                        JSONObject jsonObj = new JSONObject(myResponse);
                        // The list is cleared before ack is checked, so a first-page reply with no
                        // tickets still empties the old list.
                        if (count == 0) {
                            ticketModels.clear();
                        }
                        if (jsonObj.getInt("ack") == 1) {
                            JSONArray jsonArray = jsonObj.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SupportTicketModel ticketModel = new SupportTicketModel();
                                ticketModel.setId("" + jsonObject.getString("id"));
                                ticketModel.setName("" + jsonObject.getString("name"));
                                ticketModel.setEmail("" + jsonObject.getString("email"));
                                ticketModel.setMobile_no("" + jsonObject.getString("mobile_no"));
                                ticketModel.setDescription("" + jsonObject.getString("descr"));
                                ticketModel.setAttachment(jsonObject.getString("file_path"));
                                ticketModel.setImageAttachment(jsonObject.getString("image_path"));
                                ticketModels.add(ticketModel);
                            }
                            // The first page creates the adapter and the layout manager, and later
                            // pages only notify the existing adapter. count grows by the number of
                            // items received, for example 20 and then 40.
                            if (count == 0) {
                                count = count + jsonArray.length();
                                adapter = new SupportTicketAdapter(SupportTicketHistoryActivity.this, ticketModels);
                                recycleview.setAdapter(adapter);
                                recycleview.setLayoutManager(new LinearLayoutManager(SupportTicketHistoryActivity.this, LinearLayoutManager.VERTICAL, false));
                            } else {
                                adapter.notifyDataSetChanged();
                                count = count + jsonArray.length();
                            }
                        } else {
                            // A refused later page stays silent; only a first-page refusal shows
                            // ack_msg.
                            if (count == 0) {
                                Toast.makeText(SupportTicketHistoryActivity.this, "" + jsonObj.getString("ack_msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure, including a missing field in one ticket, lets the next
                        // scroll to the end request the same offset again.
                        m_PreviousTotalCount = 0;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    m_PreviousTotalCount = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
