// Stand-in for the ad service's AdRequest: no ad service is served here, so it only lets ShowImage build a request.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            // Builds an empty request; the real builder's request carries the keywords and extras
            // set on it.
            return new AdRequest();
        }
    }
}
