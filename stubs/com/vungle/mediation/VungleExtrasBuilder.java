// Stand-in for the Vungle AdMob mediation adapter com.vungle.mediation.VungleExtrasBuilder: builds the network extras of a request.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
    public VungleExtrasBuilder(String[] placements) {
    }

    public Bundle build() {
        return new Bundle();
    }
}
