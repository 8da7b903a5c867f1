// Stand-in for the game-center SDK's host callback (obfuscated names kept): open a schema the game
// center hands over, and the Intent of the host page that holds the game center.
package com.bytedance.gamecenter.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public interface b {
    boolean a(Context context, Uri uri, Bundle bundle);

    Intent a(Context context);
}
