// Stand-in for afinal's AjaxParams (no registry serves afinal here): the request's key/value
// pairs, sent by FinalHttp as form fields of a POST or query parameters of a GET.
package net.tsz.afinal.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> mUrlParams = new LinkedHashMap<>();

    public Map<String, String> getUrlParams() {
        return Collections.unmodifiableMap(mUrlParams);
    }
}
