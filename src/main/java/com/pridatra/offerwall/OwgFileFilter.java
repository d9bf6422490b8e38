/*
 * Accepts names ending in "owg"; ImageHandler uses it to look for the downloaded config before
 * parsing.
 */
package com.pridatra.offerwall;

import java.io.File;
import java.io.FilenameFilter;

final class OwgFileFilter
  implements FilenameFilter
{
  final ImageHandler handler;

  OwgFileFilter(ImageHandler imageHandler)
  {
    handler = imageHandler;
  }

  @Override
  public final boolean accept(File file, String s)
  {
    return s.endsWith("owg");
  }
}
