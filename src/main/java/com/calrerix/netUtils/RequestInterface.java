/*
 * Declares a Retrofit service interface that maps each app operation to an HTTP POST against one
 * of four PHP scripts: service_user, service_general, service_chat and service_cart. Each method's
 * path already carries a fixed key and an s selector in its query string. Retrofit appends each
 * @Query argument to that URL, and for form-encoded or multipart methods it puts @Field or @Part
 * values in the request body. Every method returns an unexecuted Call<ResponseBody>, so the caller
 * must enqueue or execute it and parse the raw body itself. Several overloads share one path and
 * differ only in which extra arguments or parts they send.
 */
package com.calrerix.netUtils;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * As a Retrofit service interface its methods have no bodies, so the annotations alone decide the
 * URL, the HTTP method, the encoding and the wire names. Changing an annotation string changes the
 * parameter name the server receives, even if the Java parameter name stays the same.
 */
public interface RequestInterface {

    String secure_field = "key";
    String secure_value = "1226";
    /**
     * Within one script, the s value in the path is the only thing that separates one method's
     * endpoint from another's. For example, service_user.php with s=19 and with s=58 are distinct
     * endpoints.
     */
    String secure_service = "s";

    /*-------------------------------User Api's---------------------*/
    @FormUrlEncoded
    @POST("service_user.php?key=1226&s=1")
    Call<ResponseBody> loginUser(@Query("mobile_no") String mobile_no,
                                 @Field("password") String password,
                                 @Query("imei") String imei,
                                 @Query("refreshToken") String refreshToken);


    @FormUrlEncoded
    @POST("service_user.php?key=1226&s=2")
    Call<ResponseBody> registrationUser(@Query("first_name") String first_name,
                                        @Query("email_address") String email_address,
                                        @Query("mobile_no") String mobile_no,
                                        @Field("password") String password);

    /**
     * Has no encoding annotation, so the body is empty and all four values travel as query
     * parameters. A null argument is left out of the URL by Retrofit.
     */
    @POST("service_user.php?key=1226&s=29")
    Call<ResponseBody> verifiLoginUser(@Query("email_address") String email_address,
                                       @Query("user_type") String user_type,
                                       @Query("imei") String imei,
                                       @Query("refreshToken") String refreshToken);


    /**
     * Same name as the four-argument registration but a different selector. This overload sends
     * refresh_token in snake case, while the login and verify calls send refreshToken.
     */
    @POST("service_user.php?key=1226&s=28")
    Call<ResponseBody> registrationUser(@Query("first_name") String first_name,
                                        @Query("email_address") String email_address,
                                        @Query("mobile_no") String mobile_no,
                                        @Query("user_type") String user_type,
                                        @Query("facebook_id") String facebook_id,
                                        @Query("auth_token") String auth_token,
                                        @Query("imei") String imei,
                                        @Query("refresh_token") String refresh_token);

    /**
     * checkOtp sends the same mobile_no and user_type, plus the otp the user typed.
     */
    @POST("service_user.php?key=1226&s=7")
    Call<ResponseBody> sendOtp(@Query("mobile_no") String mobile_no,
                               @Query("user_type") String user_type);

    @POST("service_user.php?key=1226&s=6")
    Call<ResponseBody> checkOtp(@Query("mobile_no") String mobile_no,
                                @Query("otp") String otp,
                                @Query("user_type") String user_type);

    /**
     * Sends only the mobile number, with no user_type, unlike the OTP calls.
     */
    @POST("service_user.php?key=1226&s=8")
    Call<ResponseBody> findAccount(@Query("mobile_no") String mobile_no);


    /**
     * Shares selector s=10 with changePassword. The only difference on the wire is whether an
     * old_password form field is present.
     */
    @FormUrlEncoded
    @POST("service_user.php?key=1226&s=10")
    Call<ResponseBody> changeForgetPassword(@Query("mobile_no") String mobile_no,
                                            @Field("password") String password);

    /**
     * Same endpoint as changeForgetPassword; it adds old_password as a second form field alongside
     * password in the body.
     */
    @FormUrlEncoded
    @POST("service_user.php?key=1226&s=10")
    Call<ResponseBody> changePassword(@Query("mobile_no") String mobile_no,
                                      @Field("password") String password,
                                      @Field("old_password") String old_password);

    /**
     * Query values are percent-encoded by Retrofit, so a msg containing spaces or an ampersand
     * reaches the server intact rather than splitting the query.
     */
    @POST("service_user.php?key=1226&s=77")
    Call<ResponseBody> addHomeInquiry(@Query("user_id") String user_id,
                                      @Query("keyword") String keyword,
                                      @Query("msg") String msg,
                                      @Query("mobile_no") String mobile_no);

    /**
     * ul and ll are primitive ints, so they are always sent, even as 0. Any of the String filters
     * passed as null is dropped from the URL, so the server sees only the filters that were given.
     */
    @POST("service_user.php?key=1226&s=20")
    Call<ResponseBody> getAllCompanyList(@Query("user_id") String user_id,
                                         @Query("name") String name,
                                         @Query("cid") String cid,
                                         @Query("sid") String sid,
                                         @Query("country_id") String country_id,
                                         @Query("state_id") String state_id,
                                         @Query("ul") int ul,
                                         @Query("ll") int ll);


    /**
     * Needs both the viewing user_id and the post_id.
     */
    @POST("service_user.php?key=1226&s=12")
    Call<ResponseBody> getPostDetail(@Query("user_id") String user_id, @Query("post_id") String post_id);

    /**
     * Lists posts for one company, sent as company_id with the viewing user_id.
     */
    @POST("service_user.php?key=1226&s=11")
    Call<ResponseBody> getCompanyPost(@Query("user_id") String user_id,
                                      @Query("company_id") String company_id);

    /**
     * Unlike the neighbouring company calls, this one targets service_general.php rather than
     * service_user.php.
     */
    @POST("service_general.php?key=1226&s=13")
    Call<ResponseBody> getCompanyDetail(@Query("user_id") String user_id,
                                        @Query("company_id") String company_id);


    /**
     * Shorter overload of the s=19 call; it sends no name, cid or sid, only the user and the ul
     * and ll values.
     */
    @POST("service_user.php?key=1226&s=19")
    Call<ResponseBody> getAllPostList(@Query("user_id") String user_id, @Query("ul") int ul, @Query("ll") int ll);

    /**
     * Same endpoint as the three-argument form; passing null for name, cid or sid omits that
     * parameter.
     */
    @POST("service_user.php?key=1226&s=19")
    Call<ResponseBody> getAllPostList(@Query("user_id") String user_id,
                                      @Query("name") String name,
                                      @Query("cid") String cid,
                                      @Query("sid") String sid,
                                      @Query("ul") int ul,
                                      @Query("ll") int ll);


    /**
     * lat and lon are boxed Double, so null leaves them out of the URL. A value such as 12.5 is
     * sent as its string form, "12.5". Every other field is a String query parameter.
     */
    @POST("service_user.php?key=1226&s=15")
    Call<ResponseBody> addPost(@Query("user_id") String user_id,
                               @Query("title") String title,
                               @Query("sell_price") String sell_price,
                               @Query("cid") String cid,
                               @Query("sid") String sid,
                               @Query("descr") String descr,
                               @Query("c_name") String c_name,
                               @Query("c_phone_no") String c_phone_no,
                               @Query("c_city") String c_city,
                               @Query("c_locality") String c_locality,
                               @Query("lat") Double lat,
                               @Query("lon") Double lon);

    @Multipart
    @POST("service_user.php?key=1226&s=21")
    Call<ResponseBody> addPostImage(@Query("user_id") String user_id,
                                    @Query("post_id") String post_id,
                                    @Query("count") int count,
                                    @Part List<MultipartBody.Part> file);

    /**
     * like is passed as a String and sent verbatim; the same call handles both liking and
     * unliking.
     */
    @POST("service_user.php?key=1226&s=31")
    Call<ResponseBody> postLikeUnlike(@Query("user_id") String user_id, @Query("post_id") String post_id, @Query("like") String like);

    /**
     * Mirrors postLikeUnlike but keys on product_id and uses selector 35.
     */
    @POST("service_user.php?key=1226&s=35")
    Call<ResponseBody> productLikeUnlike(@Query("user_id") String user_id, @Query("product_id") String product_id, @Query("like") String like);

    /**
     * Takes a post_id; getSimilarItemProduct is the product counterpart on s=39.
     */
    @POST("service_user.php?key=1226&s=33")
    Call<ResponseBody> getSimilarItem(@Query("user_id") String user_id, @Query("post_id") String post_id);

    /**
     * Product review. rating is a String, so any numeric format the caller builds is sent
     * unchanged.
     */
    @POST("service_user.php?key=1226&s=37")
    Call<ResponseBody> addReviewProduct(@Query("user_id") String user_id, @Query("product_id") String product_id, @Query("review") String review, @Query("rating") String rating);

    /**
     * Reads reviews for one product; the post and company versions use s=24 and s=26.
     */
    @POST("service_user.php?key=1226&s=38")
    Call<ResponseBody> getProductReview(@Query("user_id") String user_id, @Query("product_id") String product_id);


    /**
     * Keyed on product_id rather than post_id.
     */
    @POST("service_user.php?key=1226&s=39")
    Call<ResponseBody> getSimilarItemProduct(@Query("user_id") String user_id, @Query("product_id") String product_id);

    /**
     * Post review, sent with selector 23; getReview on s=24 reads them back.
     */
    @POST("service_user.php?key=1226&s=23")
    Call<ResponseBody> addReview(@Query("user_id") String user_id,
                                 @Query("post_id") String post_id,
                                 @Query("review") String review,
                                 @Query("rating") String rating);

    /**
     * Reads the reviews written through addReview for the same post_id.
     */
    @POST("service_user.php?key=1226&s=24")
    Call<ResponseBody> getReview(@Query("user_id") String user_id, @Query("post_id") String post_id);

    /**
     * Company review; same four-value shape as addReview but keyed on company_id.
     */
    @POST("service_user.php?key=1226&s=25")
    Call<ResponseBody> addReviewCompany(@Query("user_id") String user_id,
                                 @Query("company_id") String company_id,
                                 @Query("review") String review,
                                 @Query("rating") String rating);

    /**
     * Counterpart read call for addReviewCompany.
     */
    @POST("service_user.php?key=1226&s=26")
    Call<ResponseBody> getReviewCompany(@Query("user_id") String user_id,
                                        @Query("company_id") String company_id);

    /**
     * First of three overloads on s=27. This one has no body, and every field is a query
     * parameter.
     */
    @POST("service_user.php?key=1226&s=27")
    Call<ResponseBody> addSupportTicket(@Query("user_id") String user_id,
                                        @Query("name") String name,
                                        @Query("mobile") String mobile,
                                        @Query("email") String email,
                                        @Query("desc") String desc);

    /**
     * Multipart overload that adds one attachment part. Retrofit skips a null part, which leaves
     * no parts at all and makes OkHttp's multipart build fail.
     */
    @Multipart
    @POST("service_user.php?key=1226&s=27")
    Call<ResponseBody> addSupportTicket(@Query("user_id") String user_id,
                                        @Query("name") String name,
                                        @Query("mobile") String mobile,
                                        @Query("email") String email,
                                        @Query("desc") String desc,
                                        @Part MultipartBody.Part attachment);

    /**
     * Two-part overload. Either part may be null and is then skipped, as long as at least one part
     * remains for the multipart body.
     */
    @Multipart
    @POST("service_user.php?key=1226&s=27")
    Call<ResponseBody> addSupportTicket(@Query("user_id") String user_id,
                                        @Query("name") String name,
                                        @Query("mobile") String mobile,
                                        @Query("email") String email,
                                        @Query("desc") String desc,
                                        @Part MultipartBody.Part image_path,
                                        @Part MultipartBody.Part file_path);

    /**
     * Company counterpart of the post and product like toggles, on selector 32.
     */
    @POST("service_user.php?key=1226&s=32")
    Call<ResponseBody> companyLikeUnlike(@Query("user_id") String user_id,
                                         @Query("company_id") String company_id,
                                         @Query("like") String like);

    /**
     * Uses selector 40. It takes the same cid, sid and filter arguments as getSearchFilterProduct,
     * which uses s=34.
     */
    @POST("service_user.php?key=1226&s=40")
    Call<ResponseBody> getRefineProduct(@Query("user_id") String user_id,
                                        @Query("cid") String cid,
                                        @Query("sid") String sid,
                                        @Query("filter") String filter);


    /**
     * Shares s=34 with getSearchProduct; this form adds the filter query parameter.
     */
    @POST("service_user.php?key=1226&s=34")
    Call<ResponseBody> getSearchFilterProduct(@Query("user_id") String user_id,
                                        @Query("cid") String cid,
                                        @Query("sid") String sid,
                                        @Query("filter") String filter);

    /**
     * Same endpoint as getSearchFilterProduct, minus filter, which equals calling that method with
     * a null filter.
     */
    @POST("service_user.php?key=1226&s=34")
    Call<ResponseBody> getSearchProduct(@Query("user_id") String user_id,
                                        @Query("cid") String cid,
                                        @Query("sid") String sid);

    /**
     * Product counterpart of getPostDetail, on selector 36.
     */
    @POST("service_user.php?key=1226&s=36")
    Call<ResponseBody> getProductDetail(@Query("user_id") String user_id,
                                        @Query("product_id") String product_id);

    /**
     * Non-multipart form of the s=14 update, with the body empty and all eleven values in the URL.
     * Null fields are omitted rather than sent empty.
     */
    @POST("service_user.php?key=1226&s=14")
    Call<ResponseBody> updateProfile(@Query("user_id") String user_id,
                                     @Query("first_name") String first_name,
                                     @Query("last_name") String last_name,
                                     @Query("email_address") String email_address,
                                     @Query("mobile_no") String mobile_no,
                                     @Query("country") String country,
                                     @Query("state") String state,
                                     @Query("city") String city,
                                     @Query("address") String address,
                                     @Query("address2") String address2,
                                     @Query("zipcode") String zipcode);

    @Multipart
    @POST("service_user.php?key=1226&s=14")
    Call<ResponseBody> updateProfile(@Query("user_id") String user_id,
                                     @Query("first_name") String first_name,
                                     @Query("last_name") String last_name,
                                     @Query("email_address") String email_address,
                                     @Query("mobile_no") String mobile_no,
                                     @Query("country") String country,
                                     @Query("state") String state,
                                     @Query("city") String city,
                                     @Query("address") String address,
                                     @Query("address2") String address2,
                                     @Query("zipcode") String zipcode,
                                     @Part MultipartBody.Part profile_image);


    /**
     * Same fields as addPost plus post_id, sent to selector 22 instead of 15.
     */
    @POST("service_user.php?key=1226&s=22")
    Call<ResponseBody> updatePost(@Query("user_id") String user_id,
                                  @Query("post_id") String post_id,
                                  @Query("title") String title,
                                  @Query("sell_price") String sell_price,
                                  @Query("cid") String cid,
                                  @Query("sid") String sid,
                                  @Query("descr") String descr,
                                  @Query("c_name") String c_name,
                                  @Query("c_phone_no") String c_phone_no,
                                  @Query("c_city") String c_city,
                                  @Query("c_locality") String c_locality,
                                  @Query("lat") Double lat,
                                  @Query("lon") Double lon);


    /**
     * Targets service_general.php with s=9; the overload below adds last_company_id.
     */
    @POST("service_general.php?key=1226&s=9")
    Call<ResponseBody> getCompany(@Query("user_id") String user_id,
                                  @Query("sid") String sid);

    /**
     * Identical to the two-argument getCompany apart from the extra last_company_id query value.
     */
    @POST("service_general.php?key=1226&s=9")
    Call<ResponseBody> getCompany(@Query("user_id") String user_id,
                                  @Query("sid") String sid,
                                  @Query("last_company_id") String last_company_id);


    /**
     * Sends the id as uid, not user_id as most service_user calls do.
     */
    @POST("service_general.php?key=1226&s=3")
    Call<ResponseBody> getProfile(@Query("uid") String uid);

    /**
     * Overload without the ul and ll values; both forms hit s=58.
     */
    @POST("service_user.php?key=1226&s=58")
    Call<ResponseBody> getMyPost(@Query("uid") String uid);

    /**
     * Same endpoint as the one-argument form; the ints are always sent.
     */
    @POST("service_user.php?key=1226&s=58")
    Call<ResponseBody> getMyPost(@Query("uid") String uid,@Query("ul") int ul,@Query("ll") int ll);



    /**
     * Deletes by post_id for the given uid.
     */
    @POST("service_user.php?key=1226&s=59")
    Call<ResponseBody> deleteMyPost(@Query("uid") String uid, @Query("post_id") String post_id);

    /**
     * Lists images of one post. Their ids are what deletePostImage takes as id.
     */
    @POST("service_user.php?key=1226&s=60")
    Call<ResponseBody> getPostImage(@Query("uid") String uid,@Query("post_id") String post_id);

    /**
     * Takes the image's own id, not a post_id.
     */
    @POST("service_user.php?key=1226&s=61")
    Call<ResponseBody> deletePostImage(@Query("uid") String uid,@Query("id") String id);


    /**
     * Overload on service_user s=62 with seven arguments, including pid and qty. The six-argument
     * addContactSeller goes to service_cart s=50 instead, so the arity chosen decides the script
     * hit.
     */
    @POST("service_user.php?key=1226&s=62")
    Call<ResponseBody> addContactSeller(@Query("user_id") String user_id,
                                        @Query("pid") String pid,
                                        @Query("name") String  name,
                                        @Query("mobile_no") String mobile_no,
                                        @Query("email") String email,
                                        @Query("qty") String qty,
                                        @Query("message") String message);


    /**
     * Takes no arguments, so the request carries only the key and selector from the path.
     */
    @POST("service_general.php?key=1226&s=4")
    Call<ResponseBody> getCategory();

    /**
     * Also argument-free. getstate and getcity take ids in the same country and state style that
     * getAllCompanyList sends.
     */
    @POST("service_user.php?key=1226&s=16")
    Call<ResponseBody> getCountry();

    /**
     * Liked companies for uid, bounded by the ul and ll ints.
     */
    @POST("service_user.php?key=1226&s=55")
    Call<ResponseBody> getCompanLike(@Query("uid") String uid,@Query("ul") int ul,@Query("ll") int ll);

    /**
     * Liked posts, on selector 56, with the same uid, ul and ll shape as the company list.
     */
    @POST("service_user.php?key=1226&s=56")
    Call<ResponseBody> getPostLike(@Query("uid") String uid,@Query("ul") int ul,@Query("ll") int ll);

    /**
     * Liked products, on selector 57.
     */
    @POST("service_user.php?key=1226&s=57")
    Call<ResponseBody> getProductLike(@Query("uid") String uid,@Query("ul") int ul,@Query("ll") int ll);

    /**
     * Takes a country_id and returns states. getcity then takes a state_id.
     */
    @POST("service_user.php?key=1226&s=17")
    Call<ResponseBody> getstate(@Query("country_id") String country_id);

    /**
     * Takes the state_id, named as in getAllCompanyList.
     */
    @POST("service_user.php?key=1226&s=18")
    Call<ResponseBody> getcity(@Query("state_id") String state_id);

    /**
     * Takes the category id as cid, the same name used by the post and product filters.
     */
    @POST("service_user.php?key=1226&s=5")
    Call<ResponseBody> getSubCategory(@Query("cid") String cid);

    /**
     * Company inquiry; unlike addHomeInquiry it names a company_id and an email.
     */
    @POST("service_user.php?key=1226&s=79")
    Call<ResponseBody> addCompanyInquiry(@Query("user_id") String user_id,
                                         @Query("company_id") String company_id,
                                         @Query("name") String name,
                                         @Query("mobile_no") String mobile_no,
                                         @Query("email") String email,
                                         @Query("message") String message);


    /**
     * Support tickets created through addSupportTicket, listed for uid with ul and ll.
     */
    @POST("service_user.php?key=1226&s=53")
    Call<ResponseBody> getAllSupportTicket(@Query("uid") String uid,@Query("ul") int ul,@Query("ll") int ll);


    /**
     * Products of one company, with the same ul and ll ints as the other list calls.
     */
    @POST("service_user.php?key=1226&s=54")
    Call<ResponseBody> getCompanProduct(@Query("user_id") String user_id,
                                        @Query("company_id") String company_id,
                                        @Query("ul") int ul,
                                        @Query("ll") int ll);


    /**
     * First call on service_chat.php; it takes only uid.
     */
    @POST("service_chat.php?key=1226&s=68")
    Call<ResponseBody> getChatRoome(@Query("uid") String uid);



    /**
     * sent_by and post_type are free-form Strings passed through unchanged.
     */
    @POST("service_chat.php?key=1226&s=72")
    Call<ResponseBody> addMessage(@Query("seller_id") String seller_id,
                                  @Query("uid") String uid,
                                  @Query("content") String content,
                                  @Query("sent_by") String sent_by,
                                  @Query("post_type") String post_type);

    /**
     * Needs the chat_room_id together with uid, requester and post_type.
     */
    @POST("service_chat.php?key=1226&s=75")
    Call<ResponseBody> getChat(@Query("chat_room_id") String chat_room_id,
                               @Query("uid") String uid,
                               @Query("requester") String requester,
                               @Query("post_type") String post_type);

    /*---------------------cart api----------------------*/
    @POST("service_cart.php?key=1226&s=41")
    Call<ResponseBody> addToCart(@Query("user_id") String user_id,
                                 @Query("product_id") String product_id,
                                 @Query("qty") String qty,
                                 @Query("pincode") String pincode);


    /**
     * Reads the cart for the user; no other parameter is sent.
     */
    @POST("service_cart.php?key=1226&s=42")
    Call<ResponseBody> getCart(@Query("user_id") String user_id);

    /**
     * Removes by item_id for the given user.
     */
    @POST("service_cart.php?key=1226&s=43")
    Call<ResponseBody> removeCart(@Query("user_id") String user_id, @Query("item_id") String item_id);


    /**
     * Six-argument overload on service_cart s=50. It uses post_id and phone where the service_user
     * overload uses pid and mobile_no.
     */
    @POST("service_cart.php?key=1226&s=50")
    Call<ResponseBody> addContactSeller(@Query("user_id") String user_id,
                                        @Query("post_id") String post_id,
                                        @Query("name") String  name,
                                        @Query("phone") String phone,
                                        @Query("email") String email,
                                        @Query("message") String message);


    /**
     * cid here is a cart-script parameter also sent by getOrderDetail; it is not sent to the same
     * endpoint as the category cid.
     */
    @POST("service_cart.php?key=1226&s=47")
    Call<ResponseBody> codPayment(@Query("user_id") String user_id,
                                  @Query("cid") String cid);

    /**
     * Order list for the user, on selector 48.
     */
    @POST("service_cart.php?key=1226&s=48")
    Call<ResponseBody> getOrderHistory(@Query("user_id") String user_id);

    /**
     * Same user_id and cid pair as codPayment, sent to selector 49.
     */
    @POST("service_cart.php?key=1226&s=49")
    Call<ResponseBody> getOrderDetail(@Query("user_id") String user_id,
                                      @Query("cid") String cid);


    /**
     * Reads back the contact-seller records for the user.
     */
    @POST("service_cart.php?key=1226&s=51")
    Call<ResponseBody> getContactSeller(@Query("user_id") String user_id);


    /**
     * spam_table travels as a String alongside spam_id, so one call covers reports against any
     * record type the server accepts.
     */
    @POST("service_cart.php?key=1226&s=52")
    Call<ResponseBody> reportSpam(@Query("user_id") String user_id,
                                  @Query("spam_id") String spam_id,
                                  @Query("remark") String remark,
                                  @Query("spam_table") String spam_table);


    /**
     * Ten billing values sent as query parameters; a null one is omitted.
     */
    @POST("service_cart.php?key=1226&s=45")
    Call<ResponseBody> addBillingdetail(@Query("user_id") String user_id,
                                        @Query("name") String name,
                                        @Query("email") String email,
                                        @Query("address") String address,
                                        @Query("address1") String address1,
                                        @Query("city") String city,
                                        @Query("state") String state,
                                        @Query("zip") String zip,
                                        @Query("phone") String phone,
                                        @Query("country") String country);




    /**
     * All fifteen payment values are Strings in the query, amount included. A null entry such as
     * wallet or vpa is left out of the URL.
     */
    @POST("service_user.php?key=1226&s=63")
    Call<ResponseBody> addPayment(@Query("user_id") String user_id,
                                  @Query("user_type") String user_type,
                                  @Query("payment_id") String payment_id,
                                  @Query("amount") String amount,
                                  @Query("status") String status,
                                  @Query("method") String method,
                                  @Query("description") String description,
                                  @Query("card_id") String card_id,
                                  @Query("bank") String bank,
                                  @Query("wallet") String wallet,
                                  @Query("vpa") String vpa,
                                  @Query("email") String email,
                                  @Query("contact") String contact,
                                  @Query("hashstring") String hashstring,
                                  @Query("captured") String captured);


    /**
     * Lists the payments stored by addPayment for the user.
     */
    @POST("service_user.php?key=1226&s=64")
    Call<ResponseBody> getPaymentHistory(@Query("user_id") String user_id);


    /**
     * isWallet and wallet_amount are Strings, so the caller formats both flag and amount before
     * sending.
     */
    @POST("service_user.php?key=1226&s=66")
    Call<ResponseBody> walletPayment(@Query("user_id") String user_id,
                                     @Query("amount") String amount,
                                     @Query("payment_id") String payment_id,
                                     @Query("cart_id") String cart_id,
                                     @Query("isWallet") String isWallet,
                                     @Query("payment_method") String payment_method,
                                     @Query("wallet_amount") String wallet_amount);

    /**
     * Sends only user_id and the amount as a String.
     */
    @POST("service_user.php?key=1226&s=67")
    Call<ResponseBody> withdrawAmount(@Query("user_id") String user_id,
                                      @Query("amount") String amount);

    /**
     * Carries both qr_code and mobile_no; either may be null and is then omitted from the URL.
     */
    @POST("service_user.php?key=1226&s=65")
    Call<ResponseBody> transfarAmount(@Query("user_id") String user_id,
                                      @Query("qr_code") String qr_code,
                                      @Query("mobile_no") String mobile_no,
                                      @Query("amount") String amount);




}
