/*
 * Dialog that removes its window title, so callers supply all the visible content.
 */
package com.renvalio.weed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class TitlelessDialog extends Dialog {

 public TitlelessDialog(Context context) {

  super(context);
  // Must run in the constructor, before any content view is set, because Android rejects window
  // feature requests once content exists.
  requestWindowFeature(Window.FEATURE_NO_TITLE);
 }
}
