/*
 * Empty abstract subclass of HeaderActivity that declares no members of its own.
 */
package com.alrebex.cooperate.ui.base.edit;

import com.alrebex.cooperate.ui.base.HeaderActivity;

public abstract class CommonDmsEditAttachmentActivity extends HeaderActivity {
}
