/*
 * Accepts names ending in "owg" with no dot required, so the saved config file named "owg"
 * matches.
 */
package com.pridatra.offerwall;

import java.io.File;
import java.io.FilenameFilter;

final class ConfigFileFilter
  implements FilenameFilter
{
  final OfferWallPanel panel;

  ConfigFileFilter(OfferWallPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final boolean accept(File file, String s)
  {
    return s.endsWith("owg");
  }
}
