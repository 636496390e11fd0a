/*
 * Hosts the Unity player in an activity and holds back its creation until write access to external
 * storage is settled. On create, it collects the manifest's write-storage permission if it is not
 * yet granted. If nothing is pending, the player starts at once. Otherwise, either a dialog that
 * cannot be dismissed (when the NeedShowPermission meta-data is positive) leads to a request whose
 * result starts the game, or a request is fired and the game starts without waiting. Each
 * lifecycle, memory, focus, key and touch callback forwards to the player only once startGame has
 * built it.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayerActivityMy extends Activity
{
  /**
   * Null until startGame runs; every callback below checks it, since the dialog path can leave the
   * activity running with no player.
   */
  protected UnityPlayer mUnityPlayer;
  /**
   * Set true by startGame and never cleared in this class; readable by outside code.
   */
  public boolean isUnityInited = false;
  /**
   * Lets ShowPermissionTips offer the in-app request once before the system reports a rationale;
   * only ShowPermissionTips clears it.
   */
  private boolean isFirstTime = true;

  /**
   * Permissions still to request. It stays null below API 23, when everything is granted, or when
   * reading the package info fails, and that null sends onCreate straight to startGame.
   */
  String[] permisionsSync = null;

  // Setup activity layout
  @TargetApi(Build.VERSION_CODES.M)
  @Override
  protected void onCreate (Bundle savedInstanceState)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:OnCreate step 1");

    // Must run before any content is set, which startGame does via setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    Log.i("VincentSDK","UnityPlayerActivityMy:OnCreate step 2");
    try
    {
      if(Build.VERSION.SDK_INT>=23) {
        List<String> permisions = new ArrayList<String>();
        // If the manifest requests nothing this array is null, the loop throws, the catch logs it
        // and the game starts without a request.
        String[] permisonList = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;

        for (int j = 0; j < permisonList.length; j++) {
          // Only write-external-storage is collected, and only when it is not yet granted.
          if (permisonList[j].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && checkSelfPermission(permisonList[j]) != PackageManager.PERMISSION_GRANTED) {
            permisions.add(permisonList[j]);
            Log.i("VincentSDK","need:"+permisonList[j]);
          }
        }

        if(permisions.size()>0){
          permisionsSync = new String[permisions.size()];
          for (int z = 0; z < permisionsSync.length; z++) {
            permisionsSync[z] = permisions.get(z);
          }

        }else{
          Log.i("VincentSDK", "all granted");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.i("VincentSDK","UnityPlayerActivityMy:OnCreate step 3");
    }

    Log.i("VincentSDK","UnityPlayerActivityMy:OnCreate step 4");
    // Android M+ 權限處理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permisionsSync!=null)
    {
      // With the meta-data flag set, the game waits: startGame then runs only from
      // onRequestPermissionsResult with code 100.
      if(needShowPermission()){
        ShowPermissionTips();
      }else {
        // The rationale is false until a first denial, so a first start asks as well, as in
        // ShowPermissionTips.
        if (isFirstTime || shouldShow()) {
          // Code 101 is only logged in onRequestPermissionsResult, so this request never delays or
          // starts the game; startGame runs right after, whatever the answer.
          ActivityCompat.requestPermissions(UnityPlayerActivityMy.this, permisionsSync, 101);
        }
        startGame();
      }
    } else {
      startGame();//不需要動態權限处理，直接Init Unity
    }

    Log.i("VincentSDK","UnityPlayerActivityMy:OnCreate step 5");
  }

  @TargetApi(26)
  private boolean isHasInstallPermissionWithO(){
    return getPackageManager().canRequestPackageInstalls();
  }

  /**
   * Reads the integer meta-data key NeedShowPermission from the application manifest. A missing
   * key reads as 0 and a missing meta-data bundle throws into the catch, so both give false; any
   * positive value gives true.
   */
  public boolean needShowPermission()
  {
    boolean ret = false;
    try
    {
      android.content.pm.ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
      int need = appInfo.metaData.getInt("NeedShowPermission");
      if(need>0){
        ret = true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  @TargetApi(Build.VERSION_CODES.M)
  private boolean shouldShow(){
    if(permisionsSync!=null){
      for(int i=0;i<permisionsSync.length;i++){
        if(ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayerActivityMy.this,permisionsSync[i])){
          return true;
        }
      }
    }
    return false;
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void ShowPermissionTips(){
    Log.d("VincentSDK", "ShowPermissionTips");
    // On the first pass, or while a rationale is available, the dialog offers the system prompt
    // with code 100, whose denial calls back here.
    if(isFirstTime||shouldShow()){
      isFirstTime=false;
      try{
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("應用需要讀寫權限才能進行更新和資料存儲，\n不授權無法進行遊戲，是否開啟讀取許可權？");
        dialog.setPositiveButton("開啟權限",new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            Log.v("VincentSDK","permissionsYes:onClick");
            ActivityCompat.requestPermissions(UnityPlayerActivityMy.this, permisionsSync, 100);
          }
        });

        dialog.setNegativeButton("退出遊戲",new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            Log.v("VincentSDK","permissionsNo:onClick");
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
          }
        });

        dialog.setCancelable(false);
        AlertDialog aDialog=dialog.create();//创建对话框
        aDialog.show();//显示对话框
      }
      catch (Exception e)
      {
        Log.v("VincentSDK","crack 1");
        e.printStackTrace();

        // If the dialog cannot be shown, the prompt is raised directly so the code 100 flow still
        // continues.
        ActivityCompat.requestPermissions(this, permisionsSync, 100);

      }
    }else{
      // Reached after a prior prompt when no rationale is offered, so the system will not show its
      // prompt again; the app's settings page is the remaining way to grant access.
      try {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("應用需要讀寫權限才能進行更新和資料存儲，\n不授權無法進行遊戲，是否開啟讀取許可權？");
        dialog.setPositiveButton("前往設定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            Log.v("VincentSDK","permissionsYes:onClick");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);//跳转到本应用的系统信息界面
            startActivity(intent);

            // The process exits right after launching settings, so the player is never started on
            // this path.
            System.exit(0);
          }
        });

        dialog.setNegativeButton("退出遊戲",new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            Log.v("VincentSDK","permissionsNo:onClick");
            System.exit(0);
          }
        });

        dialog.setCancelable(false);
        AlertDialog aDialog=dialog.create();//创建对话框
        aDialog.show();//显示对话框
      } catch (Exception e) {
        Log.v("VincentSDK","crack 2");
        e.printStackTrace();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);//跳转到本应用的系统信息界面
        startActivity(intent);

        System.exit(0);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Log.d("VincentSDK", "onRequestPermissionsResult:requestCode=" + requestCode );
    // Starts true, so an empty result array, which Android delivers when the request is
    // interrupted, counts as granted.
    boolean granted = true;
    for(int i=0;i<permissions.length;i++){
      Log.d("VincentSDK", "permissions:=" + permissions[i]+",grantResults="+grantResults[i]);
      // Indexes permisionsSync with the same i as the result arrays, relying on both listing the
      // same permissions in the same order; each must be granted both in the result and in a fresh
      // check.
      if(grantResults[i]!=PackageManager.PERMISSION_GRANTED||checkSelfPermission(permisionsSync[i])!=PackageManager.PERMISSION_GRANTED){
        granted = false;
      }
    }

    // Only code 100 acts here. A grant starts the game; a denial re-enters ShowPermissionTips,
    // which now picks its branch from the rationale alone because isFirstTime is already false.
    if(requestCode == 100) {
      if(granted){
        Log.d("VincentSDK","onRequestPermissionsResult:100:granted");
        startGame();
      }else{
        Log.d("VincentSDK","onRequestPermissionsResult:100:Denied");
        ShowPermissionTips();
      }
    }
    Log.v("VincentSDK","onRequestPermissionsResult end");
  }

  private static boolean isSpecialDevice(){
    boolean ret = false;
    Log.i("VincentSDK", "isSpecialDevice:Build.BRAND:"+android.os.Build.BRAND );
    // Below API 23 every device counts; otherwise BRAND is lowercased and matched against six
    // fixed names.
    if(Build.VERSION.SDK_INT<23||(android.os.Build.BRAND.toLowerCase().equals("smartisan")
    || android.os.Build.BRAND.toLowerCase().equals("xiaomi")
        || android.os.Build.BRAND.toLowerCase().equals("oppo")
            || android.os.Build.BRAND.toLowerCase().equals("vivo")
            || android.os.Build.BRAND.toLowerCase().equals("lenovo")
            || android.os.Build.BRAND.toLowerCase().equals("meizu"))){
      ret = true;
    }

    Log.i("VincentSDK", "isSpecialDevice:ret:"+ret );

    return ret;
  }

  public boolean checkStoragePermission(){
    boolean ret = false;
    try{
      if(isSpecialDevice()){
        Log.i("VincentSDK","checkStoragePermission:isSpecialDevice");
        // On these devices a temp folder is created on external storage first, and false is
        // returned unless it exists afterwards.
        String tmpPath = Environment.getExternalStorageDirectory().toString()+"/temp/";
        File tmpFilePath = new File(tmpPath);
        if (!tmpFilePath.exists()) {
          tmpFilePath.mkdirs();
        }
        if(tmpFilePath.exists()) {
          if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
            ret = true;
          }else{
            ret = false;
          }
          Log.i("VincentSDK","checkStoragePermission:isSpecialDevice:"+ret);
        }else {
          Log.i("VincentSDK","checkStoragePermission:false");
          ret = false;
        }
      }else {
        // Other devices return the plain read-storage check.
        ret=ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
        Log.i("VincentSDK","checkStoragePermission:!isSpecialDevice:"+ret);
      }
    }catch (Exception e){
      Log.i("VincentSDK","checkStoragePermission:Exception:false");
      e.printStackTrace();
      ret = false;
    }
    return ret;
  }

  /**
   * Builds the player, makes it the whole content view and gives it focus; from here on, the
   * lifecycle and input callbacks forward to it.
   */
  void startGame(){
    Log.i("VincentSDK","startGame start");
    mUnityPlayer = new UnityPlayer(this);
    setContentView(mUnityPlayer);
    isUnityInited = true;
    mUnityPlayer.requestFocus();

    OnPermissionDone();
    Log.i("VincentSDK","startGame end");
  }

  /**
   * Empty hook called once the player exists; subclasses can override it to run setup that needs
   * Unity.
   */
  public void OnPermissionDone(){
    Log.i("VincentSDK","OnPermissionDone");
  }

  // Quit Unity
  @Override protected void onDestroy ()
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onDestroy");
    // Null when the permission dialog was still pending, in which case there is no player to
    // release.
    if(mUnityPlayer!=null)
    {
      mUnityPlayer.destroy();
    }

    super.onDestroy();
  }

  // Stop Unity
  @Override protected void onStop()
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onStop");
    super.onStop();
    if(mUnityPlayer!=null)
    {
      mUnityPlayer.stop();
    }
  }

  // Pause Unity
  @Override protected void onPause()
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onPause");
    super.onPause();
    if(mUnityPlayer!=null)
    {
      mUnityPlayer.pause();
    }
  }

  // Resume Unity
  @Override protected void onResume()
  {
    Log.i("VincentSDK", "UnityPlayerActivityMy:onResume");
    super.onResume();

    if(mUnityPlayer!=null)
    {
      mUnityPlayer.resume();
    }
  }

  // Start Unity
  @Override protected void onStart()
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onStart");
    super.onStart();
    if(mUnityPlayer!=null)
    {
      mUnityPlayer.start();
    }
  }


  // Low Memory Unity
  @Override public void onLowMemory()
  {
    super.onLowMemory();
    if(mUnityPlayer!=null)
    {
      mUnityPlayer.lowMemory();
    }
  }

  // Trim Memory Unity
  @Override public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);
    // Only the critical running level reaches Unity; lower trim levels are ignored.
    if(level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer!=null)
    {
      mUnityPlayer.lowMemory();
    }
  }

  // Pass configuration changes on to Unity.
  @Override public void onConfigurationChanged(Configuration newConfig)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onConfigurationChanged");
    super.onConfigurationChanged(newConfig);
    if(mUnityPlayer!=null)
    {
      mUnityPlayer.configurationChanged(newConfig);
    }
  }

  // Notify Unity of the focus change.
  @Override public void onWindowFocusChanged(boolean hasFocus)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onWindowFocusChanged");
    super.onWindowFocusChanged(hasFocus);
    if(mUnityPlayer!=null)
    {
      mUnityPlayer.windowFocusChanged(hasFocus);
    }
  }

  // Force injection of multiple-key events by overriding dispatchKeyEvent().
  @Override public boolean dispatchKeyEvent(KeyEvent event)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:dispatchKeyEvent");
    // Only ACTION_MULTIPLE events go straight to the player here; down and up events continue
    // through normal dispatch and reach onKeyDown and onKeyUp below.
    if(mUnityPlayer!=null && event.getAction() == KeyEvent.ACTION_MULTIPLE)
    {
      return mUnityPlayer.injectEvent(event);
    }

    return super.dispatchKeyEvent(event);
  }

  // Pass any events not handled by (unfocused) views straight to UnityPlayer
  @Override public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onKeyUp");
    if(mUnityPlayer!=null)
    {
      // Once the player exists, every key, including back, is handed to it and its result
      // returned, so the activity's default key handling does not run.
      return mUnityPlayer.injectEvent(event);
    }
    return super.onKeyUp(keyCode, event);
  }
  @Override public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onKeyDown");
    if(mUnityPlayer!=null)
    {
      return mUnityPlayer.injectEvent(event);
    }
    return super.onKeyDown(keyCode, event);
  }
  @Override public boolean onTouchEvent(MotionEvent event)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onTouchEvent");
    if(mUnityPlayer!=null)
    {
      // Touch and generic motion events that no view consumed go to the player the same way.
      return mUnityPlayer.injectEvent(event);
    }
    return super.onTouchEvent(event);
  }

  @Override public boolean onGenericMotionEvent(MotionEvent event)
  {
    Log.i("VincentSDK","UnityPlayerActivityMy:onGenericMotionEvent");
    if(mUnityPlayer!=null)
    {
      return mUnityPlayer.injectEvent(event);
    }
    return super.onGenericMotionEvent(event);
  }
}
