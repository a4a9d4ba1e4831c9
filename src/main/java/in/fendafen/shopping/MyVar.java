/*
 * Holds the app's shared settings in two layers. Static fields keep process-wide values in memory:
 * the server root URL, the cart list, the category list, shipping values, merchant values and
 * cancel reasons. Any screen reads and writes them through the static accessors, and they are gone
 * once the process ends. Instance methods store user and delivery settings in the default
 * SharedPreferences under fixed keys, so those survive restarts; an instance must be built with a
 * Context before they are used. Getters for unset keys return an empty string or false.
 */
package in.fendafen.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import in.fendafen.R;
import in.fendafen.custom.CartModel;
import in.fendafen.custom.CategoryModel;
import in.fendafen.custom.HomeGridView;

import java.util.ArrayList;

public class MyVar {

    /**
     * Kept so getSplashImage can load resources and getContext can hand it back.
     */
    Context context;
    private SharedPreferences.Editor prefEditor;
    /**
     * The app's default preferences file, shared with any other code that opens it through
     * PreferenceManager.
     */
    private SharedPreferences prefs;
    /**
     * Shared by reference: setCart_ArrayList stores the caller's list itself, so later edits to
     * that list are seen by every reader.
     */
    private static ArrayList<CartModel> cart_ArrayList;
    public static HomeGridView customGridView;
    public static ArrayList<CategoryModel> catergory_arraylist;
    public static String shipping_charge;
    public static String shipping_check_value;
    public static String merchant_key = "";
    public static String merchant_salt = "";
    public static String Merchant_id = "";

    /**
     * In-memory only, so it reads false again after each process start.
     */
    public static boolean have_opened=false ;




    /**
     * Base for every API path. Callers append relative paths such as api/myorders_details, so the
     * value must end with a slash.
     */
    private static String RootUrl = "http://api.storefront.example/";
    public static String[] cancel_reasons;


    public static String[] getCancel_reasons() {
        return cancel_reasons;
    }

    public static void setCancel_reasons(String[] cancel_reasons) {
        MyVar.cancel_reasons = cancel_reasons;
    }




    public static HomeGridView getCustomGridView() {
        return customGridView;
    }

    public static void setCustomGridView(HomeGridView customGridView) {
        MyVar.customGridView = customGridView;
    }

    /**
     * Only the instance methods need this Context; static members work without any instance.
     */
    public MyVar(Context context) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context=context;

    }
    public static String getShipping_check_value() {
        return shipping_check_value;
    }

    public static void setShipping_check_value(String shipping_check_value) {
        MyVar.shipping_check_value = shipping_check_value;
    }
    public static String getShipping_charge() {
        return shipping_charge;
    }

    public static void setShipping_charge(String shipping_charge) {
        MyVar.shipping_charge = shipping_charge;
    }

    public String getDeliveryFeeCharge() {
        return prefs.getString("deliveryfee_charge", "");
    }
    public String getDeliveryFeeNormal() {
        return prefs.getString("deliveryfee_normal", "");
    }

    public boolean isSelfPickup() {
        return prefs.getBoolean("is_selfpickup", false);
    }

    /**
     * commit() writes to disk before returning, so a read right after, even through a new
     * instance, sees the value.
     */
    public void setSelfPickup(boolean status) {
        prefs.edit().putBoolean("is_selfpickup",status).commit();
    }
    public boolean isCOD() {
        return prefs.getBoolean("is_cod", false);
    }

    public void setCOD(boolean status) {
        prefs.edit().putBoolean("is_cod",status).commit();
    }

    public boolean isHomeDelivery() {
        return prefs.getBoolean("is_hd", false);
    }

    public void setHomeDelivery(boolean status) {
        prefs.edit().putBoolean("is_hd",status).commit();
    }



    /**
     * Stored exactly as given; no number parsing happens here.
     */
    public void setDeliveryFeeCharge(String delivery_charge) {
        prefs.edit().putString("deliveryfee_charge", delivery_charge).commit();
    }

    public void setDeliveryFeeNormal(String delivery_charge) {
        prefs.edit().putString("deliveryfee_normal", delivery_charge).commit();
    }
    public void clearAllSharedPrefs(){
        // Removes every key in the default preferences, not only the ones this class names.
        // apply() writes in the background, though in-memory reads see the cleared state at once.
        prefs.edit().clear().apply();
    }
    public void setuser_regid(String regid){

        prefs.edit().putString("user_regid", regid).commit();
    }
    public String getuser_regid(){

        return prefs.getString("user_regid", "");
    }

    public void setEmail(String email){

        prefs.edit().putString("email", email).commit();
    }
    public String getEmail(){

        return prefs.getString("email", "");
    }
    public void setName(String name){

        prefs.edit().putString("name", name).commit();
    }
    public String getName(){

        return prefs.getString("name", "");
    }
    public void setGender(String gender){

        prefs.edit().putString("gender", gender).commit();
    }
    public String getGender(){

        return prefs.getString("gender", "");
    }

    public void setRegion(String region){

        // Unlike most setters here this uses apply(), which updates memory immediately and writes
        // to disk asynchronously.
        prefs.edit().putString("region", region).apply();
    }
    public String getRegion(){

        return prefs.getString("region", "");
    }

    public  void setSplashImage(String splash_image){
        prefs.edit().putString("splashimage",splash_image).apply();
    }

    /**
     * Builds the drawable from the stored image when one exists, otherwise from the bundled splash
     * resource. The stored value must be Base64 text of encoded image bytes. decodeByteArray
     * returns null for bytes that are not an image, which yields a drawable with no bitmap.
     */
    public Drawable getSplashImage(){
        // null as the default tells an unset key apart from a stored value.
        String splashimage=prefs.getString("splashimage",null);
        Bitmap icon;
        if(splashimage != null){
            byte[] decodedString = Base64.decode(splashimage, Base64.DEFAULT);
            icon = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        } else {
            icon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.splash);
        }
       return  new BitmapDrawable(context.getResources(), icon);

    }

    public static ArrayList<CategoryModel> getCatergory_arraylist() {
        return catergory_arraylist;
    }

    public static void setCatergory_arraylist(ArrayList<CategoryModel> catergory_arraylist) {
        MyVar.catergory_arraylist = catergory_arraylist;
    }



    public static String getMerchant_id() {
        return Merchant_id;
    }

    public static void setMerchant_id(String merchant_id) {
        Merchant_id = merchant_id;
    }

    public static String getMerchant_key() {
        return merchant_key;
    }
    public static String getMerchant_salt() {
        return merchant_salt;
    }

    public static void setMerchant_key(String key) {
        merchant_key = key;
    }
    public static void setMerchant_salt(String salt) {
        merchant_salt = salt;
    }
    public Context getContext(){
        return  context;
    }
    /**
     * Replaces the base for all later requests, including those built by screens opened afterward.
     */
    public static void setRootUrl(String url) {
        RootUrl = url;
    }
    public static String getRootUrl() {
        return RootUrl;
    }


    public static void setCart_ArrayList(ArrayList<CartModel> cart_ArrayList) {
        MyVar.cart_ArrayList = cart_ArrayList;
    }
    public static ArrayList<CartModel> getCart_ArrayList() {
        return cart_ArrayList;
    }


    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target)
                .matches();
    }

    public void setProfile(String url){
        prefs.edit().putString("profile", url).commit();
    }

    public String getProfile(){
        return prefs.getString("profile","");
    }

    public void saveDeviceToken(String token) {
        prefs.edit().putString("token", token).commit();
    }

    public String getDeviceToken() {
        return prefs.getString("token", "");
    }

    public void setRegionName(String region) {
        prefs.edit().putString("regionname", region).commit();
    }

    public String getRegionName() {
        return prefs.getString("regionname", "");
    }

    public static void setHave_opened(boolean have_opened) {
        MyVar.have_opened = have_opened;
    }

    public static boolean isHave_opened() {
        return have_opened;
    }

}
