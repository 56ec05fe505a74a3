/*
 * Runs on the Timer thread every 1.5 s during a DownApk download. It shows the progress toast
 * again and logs the current progress and the time since the previous tick, which it stores in
 * lastUpdateTime.
 */
package com.brisabex.xh.service;

import com.brisabex.xh.util.LogUtil;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
  ProgressTimerTask(DownApk downApk)
  {
   this.downApk = downApk;
  }
  final DownApk downApk;
  @Override
  public void run() {
   downApk.toast.show();
   long nowTime=System.currentTimeMillis();
   LogUtil.log(DownApk.class, "现实中："+downApk.progressBar.getProgress()+"间隔时间："+(nowTime-downApk.lastUpdateTime));
   downApk.lastUpdateTime=nowTime;
  }
 }
