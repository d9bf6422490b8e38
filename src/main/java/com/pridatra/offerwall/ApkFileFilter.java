/*
 * Accepts only file names ending in ".apk"; accept never reads the stored panel or the directory
 * argument.
 */
package com.pridatra.offerwall;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFileFilter
  implements FilenameFilter
{
  final OfferWallPanel panel;

  ApkFileFilter(OfferWallPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final boolean accept(File file, String s)
  {
    return s.endsWith(".apk");
  }
}
