// Stand-in for AMap's search SDK WalkRouteResult (AMap's route server is not reachable here): only
// driving routes are computed, so a walk result never carries anything; the type exists for
// RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class WalkRouteResult {
}
