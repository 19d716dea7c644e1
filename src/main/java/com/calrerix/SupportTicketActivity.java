/*
 * Collects a support ticket (name, mobile, optional email, description and up to two picked files)
 * and posts it to the server. Two pickers share one path: each opens the system content chooser
 * with its own request code, and onActivityResult turns the returned URI into a File held in file
 * or fileAttachment. The submit handler checks connectivity and the required fields. It then calls
 * addSupportTicket, which picks the request overload that matches which files are set. On a server
 * ack of 1 the activity returns result code 10 and closes; otherwise it stays open with the form
 * still filled.
 */
package com.calrerix;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.custom.MyTextWatcher;
import com.calrerix.custom.PathUtil;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportTicketActivity extends AppCompatActivity {

    @BindView(R.id.input_name)
    EditText inputName;
    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_mobile)
    EditText inputMobile;
    @BindView(R.id.input_email)
    EditText inputEmail;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.input_desc)
    EditText inputDesc;
    @BindView(R.id.input_layout_desc)
    TextInputLayout inputLayoutDesc;
    @BindView(R.id.file_name_txt)
    TextView fileNameTxt;
    @BindView(R.id.browse_txt)
    TextView browseTxt;
    @BindView(R.id.sumbit)
    TextView sumbit;
    @BindView(R.id.input_layout_mobile)
    TextInputLayout inputLayoutMobile;
    @BindView(R.id.file_attachment_name_txt)
    TextView fileAttachmentNameTxt;
    @BindView(R.id.attachment_txt)
    TextView attachmentTxt;
    /**
     * Set by request code 7 and sent as the "image_path" part. It stays null until a pick
     * succeeds, and a later pick replaces it.
     */
    File file = null;
    /**
     * Set by request code 8 and sent as the "file_path" part; null means no document is attached.
     */
    File fileAttachment = null;
    /**
     * Holds the type looked up for the most recent pick from either chooser.
     */
    String mimeType;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_support_ticket);
        // Binding must follow setContentView, because it looks the annotated views up in the
        // inflated layout. The listeners below dereference these fields.
        ButterKnife.bind(this);
        GlobalElements.setActionBar(this, "Create Support ticket");
        // Supplies the stored user id that is sent with every ticket request.
        myPreferences = new MyPreferences(this);
        // Only these three layouts get a watcher; the email field has neither a watcher nor a
        // check.
        inputName.addTextChangedListener(new MyTextWatcher(inputLayoutName));
        inputMobile.addTextChangedListener(new MyTextWatcher(inputLayoutMobile));
        inputDesc.addTextChangedListener(new MyTextWatcher(inputLayoutDesc));

        browseTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                    chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                    chooseFile.setType("*/*");
                    startActivityForResult(chooseFile, 7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        attachmentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                    chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                    chooseFile.setType("*/*");
                    // Request code 8 routes the result to fileAttachment instead.
                    startActivityForResult(chooseFile, 8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection only a dialog is shown, and nothing is validated or sent.
                if (GlobalElements.isConnectingToInternet(SupportTicketActivity.this)) {

                    // Checks stop at the first failing field, so each tap shows an error on only
                    // that field's layout.
                    if (inputName.getText().toString().equals("")) {
                        inputLayoutName.setError("Enter Name");
                    } else if (inputMobile.getText().length() < 9) {
                        inputLayoutMobile.setError("Enter Mobile Number");
                    }
                    else if(inputDesc.getText().toString().equals(""))
                    {
                        inputLayoutDesc.setError("Enter Description");
                    }
                    else {
                        addSupportTicket();
                    }
                } else {
                    GlobalElements.showDialog(SupportTicketActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish closes the screen without setting a result, so the caller's check for result
            // code 10 does not fire.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Picker was cancelled without returning data
        if (imageReturnedIntent == null) {
            return;
        }
        // Codes match the two pickers: 7 fills file and its name label, 8 fills fileAttachment and
        // its label. If resolving the path throws or yields null, new File throws, the catch logs
        // it, and any earlier selection and label are kept.
        if (requestCode == 7) {
            Uri uri = imageReturnedIntent.getData();
            try {
                mimeType = getMimeType(uri);
                String FilePath = PathUtil.getPath(this, uri);
                file = new File(FilePath);
                if (file != null) {
                    fileNameTxt.setText("" + file.getName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8) {
            Uri uri = imageReturnedIntent.getData();
            try {
                mimeType = getMimeType(uri);
                String FilePath = PathUtil.getPath(this, uri);
                fileAttachment = new File(FilePath);
                if (fileAttachment != null) {
                    fileAttachmentNameTxt.setText("" + fileAttachment.getName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For content URIs the type comes from the content resolver. For other schemes, such as file
     * URIs, it is looked up from the lowercased extension, so "report.PDF" maps via "pdf" to
     * application/pdf. Returns null when neither source knows the type, and the URI must have a
     * scheme, since a null scheme throws here.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    private void addSupportTicket() {
        try {
            // Because the spinner is cancellable, the user can dismiss it with back while the
            // request keeps running; both callbacks dismiss it again.
            final KProgressHUD pd = KProgressHUD.create(SupportTicketActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface ri = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = null;
            // The four branches cover every combination of the two files and choose the overload
            // with zero, one or two parts. Each branch sends the same stored user id, name,
            // mobile, email and description text.
            if (file == null && fileAttachment == null) {
                call = ri.addSupportTicket(myPreferences.getPreferences(MyPreferences.id),
                        inputName.getText().toString(),
                        inputMobile.getText().toString(),
                        inputEmail.getText().toString(),
                        inputDesc.getText().toString());
            } else if (file != null && fileAttachment == null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("image_path", file.getName(), requestFile);
                call = ri.addSupportTicket(myPreferences.getPreferences(MyPreferences.id),
                        inputName.getText().toString(),
                        inputMobile.getText().toString(),
                        inputEmail.getText().toString(),
                        inputDesc.getText().toString(),
                        body);
            } else if (file == null && fileAttachment != null) {
                // Uri.fromFile gives a file-scheme URI, so getMimeType takes the extension branch
                // here.
                RequestBody requestFile = RequestBody.create(MediaType.parse("" + getMimeType(Uri.fromFile(fileAttachment))), fileAttachment);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file_path", fileAttachment.getName(), requestFile);
                call = ri.addSupportTicket(myPreferences.getPreferences(MyPreferences.id),
                        inputName.getText().toString(),
                        inputMobile.getText().toString(),
                        inputEmail.getText().toString(),
                        inputDesc.getText().toString(),
                        body);
            } else {
                // Both parts are built as in the single-file branches and sent together, image
                // part first.
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("image_path", file.getName(), requestFile);
                RequestBody requestFile2 = RequestBody.create(MediaType.parse("" + getMimeType(Uri.fromFile(fileAttachment))), fileAttachment);
                MultipartBody.Part body2 = MultipartBody.Part.createFormData("file_path", fileAttachment.getName(), requestFile2);
                call = ri.addSupportTicket(myPreferences.getPreferences(MyPreferences.id),
                        inputName.getText().toString(),
                        inputMobile.getText().toString(),
                        inputEmail.getText().toString(),
                        inputDesc.getText().toString(),
                        body, body2);
            }
            // enqueue runs the request off the main thread and delivers both callbacks back on it,
            // so the toasts and finish below can touch the UI.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        // Retrofit gives a null body for non-2xx responses. The resulting
                        // exception lands in the catch, which shows a message.
                        String myResponse = response.body().string();
                        JSONObject jsonObj = new JSONObject(myResponse);
                        // The server signals success with ack 1 and supplies the text to show in
                        // ack_msg either way.
                        if (jsonObj.getInt("ack") == 1) {
                            Toast.makeText(SupportTicketActivity.this, "" + jsonObj.getString("ack_msg"), Toast.LENGTH_LONG).show();
                            Intent next = new Intent();
                            // Result code 10 is what the history screen checks for before
                            // reloading its list from the first page.
                            setResult(10, next);
                            finish();
                        } else {
                            Toast.makeText(SupportTicketActivity.this, "" + jsonObj.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Also reached when ack or ack_msg is missing or the body is not valid
                        // JSON.
                        Toast.makeText(SupportTicketActivity.this, "Ticket not submitted. Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On transport failure the spinner is dismissed and a message shown. The form
                    // keeps its input, so the user can submit again.
                    pd.dismiss();
                    Toast.makeText(SupportTicketActivity.this, "Ticket not submitted. Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
