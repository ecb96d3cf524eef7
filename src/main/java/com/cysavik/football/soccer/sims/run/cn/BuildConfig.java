package com.cysavik.football.soccer.sims.run.cn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cysavik.football.soccer.sims.run.cn.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xm";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
