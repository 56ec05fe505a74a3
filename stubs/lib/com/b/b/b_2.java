// Stand-in for the push SDK's Application base class: a plain Application (the push service itself is not rebuilt).
package com.b.b;

import android.app.Application;

public class b_2 extends Application {
}
