// Stand-in for CenterSnapHelper (com.leochuan, rouchuan; JitPack/JCenter only, not served by a
// registry): snaps the page nearest to the middle into the middle, which AndroidX's LinearSnapHelper does.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
