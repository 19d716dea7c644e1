/*
 * Loads the current user's chat rooms and shows them in a list, once each time the view is
 * created. One request keyed by the stored user id returns rooms with both participants. For each
 * room the participant who is not the current user becomes the room's SellerModel, and the room
 * also gets an empty UserModel and message model. After a successful load the list gets a new
 * adapter and layout manager. Network errors and exceptions while reading the response both show
 * the same toast.
 */
package com.calrerix.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.R;
import com.calrerix.adapter.ChatRoomAdapter;
import com.calrerix.model.ChatRoomModel;
import com.calrerix.model.MessageModel;
import com.calrerix.model.SellerModel;
import com.calrerix.model.UserModel;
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

public class ChatRoomFragment extends Fragment {
    ChatRoomAdapter chatRoomAdapter;
    MyPreferences myPreferences;
    ArrayList<ChatRoomModel> data = new ArrayList<>();

    @BindView(R.id.list_item_recycleview)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, v);
        myPreferences = new MyPreferences(getActivity());
        // The request goes out on every onCreateView, so returning to this screen reloads the
        // rooms.
        GetChatRoom();
        return v;
    }

    private void GetChatRoom() {
        try {
            final ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            pd.show();
            RequestInterface service = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = service.getChatRoome(myPreferences.getPreferences(MyPreferences.id));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        // A null body throws here, which the catch below turns into a toast.
                        String strData = response.body().string();
                        JSONObject jsonParentObject = new JSONObject(strData);
                        // When ack is not 1, nothing changes and no toast appears. The dialog is
                        // already dismissed.
                        if (jsonParentObject.getInt("ack") == 1) {
                            JSONArray result = jsonParentObject.getJSONArray("result");
                            // Rows are cleared only after a good ack, so any other outcome keeps
                            // the rooms loaded before.
                            data.clear();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jsonObject = result.getJSONObject(i);
                                JSONObject sellerInfo = jsonObject.getJSONObject("seller_info");
                                JSONObject userInfo = jsonObject.getJSONObject("user_info");

                                ChatRoomModel chatRoomModel = new ChatRoomModel();

                                // The chat partner is whichever side is not the current user
                                SellerModel sellerModel = new SellerModel();
                                // The chat id is set before either participant check, so the id is
                                // on the model even when neither side is attached.
                                sellerModel.setChatId(jsonObject.getString("id"));
                                // Worked case: if the stored id is 7 and seller_info id is 9, the
                                // seller becomes the partner. If user_info id is 7, the next block
                                // is skipped.
                                if (!myPreferences.getPreferences(MyPreferences.id).equals("" + sellerInfo.getString("id"))) {
                                    sellerModel.setId("" + sellerInfo.getString("id"));
                                    sellerModel.setName("" + sellerInfo.getString("first_name"));
                                    sellerModel.setEmail("");
                                    sellerModel.setImage_path("");
                                    chatRoomModel.setSellerModel(sellerModel);
                                }

                                // If neither id matches the current user, this block runs after
                                // the first one and overwrites it, so user_info wins. If both ids
                                // match, no SellerModel is attached to the room.
                                if (!myPreferences.getPreferences(MyPreferences.id).equals("" + userInfo.getString("id"))) {
                                    sellerModel.setId("" + userInfo.getString("id"));
                                    sellerModel.setName("" + userInfo.getString("first_name"));
                                    sellerModel.setEmail("");
                                    sellerModel.setImage_path("");
                                    chatRoomModel.setSellerModel(sellerModel);
                                }

                                UserModel userModel = new UserModel();
                                chatRoomModel.setUserModel(userModel);

                                // Each pass replaces the previous message model, so one empty
                                // MessageModel stays attached.
                                for (int j = 0; j < 5; j++) {
                                    MessageModel messageModel = new MessageModel();
                                    chatRoomModel.setLastMessageModel(messageModel);
                                }
                                data.add(chatRoomModel);
                            }


                            // Each successful load installs a new adapter and a new
                            // LinearLayoutManager instead of notifying the old adapter.
                            chatRoomAdapter = new ChatRoomAdapter(getActivity(), data);
                            recyclerView.setAdapter(chatRoomAdapter);
                            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(llm);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Chats could not be loaded. Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    // A failure is printed and told, and the list stays as it was.
                    System.out.print("error" + t.getMessage());
                    Toast.makeText(getActivity(), "Chats could not be loaded. Please try again", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
