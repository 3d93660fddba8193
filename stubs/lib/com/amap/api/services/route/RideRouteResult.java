// Stand-in for AMap's search SDK RideRouteResult (AMap's route server is not reachable here): only
// driving routes are computed, so a ride result never carries anything; the type exists for
// RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class RideRouteResult {
}
