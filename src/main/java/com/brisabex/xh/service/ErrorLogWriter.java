/*
 * Runs on a thread-pool thread and appends an ApiException to error_log.txt: its toString line,
 * then its detail again. An I/O failure is only printed.
 */
package com.brisabex.xh.service;

import com.brisabex.xh.util.FileUtil;

import java.io.FileWriter;
import java.io.IOException;

class ErrorLogWriter implements Runnable{
  ErrorLogWriter(ApiException exception)
  {
   this.exception = exception;
  }
  final ApiException exception;
  @Override
  public void run() {
   FileWriter fileWriter;
   try {
    fileWriter = new FileWriter(FileUtil.getPictureFile("error_log.txt"), true);
    fileWriter.append(exception.toString()+"\n"+exception.getMessage()).close();
   } catch (IOException e) {
    e.printStackTrace();
   }
  }

 }
