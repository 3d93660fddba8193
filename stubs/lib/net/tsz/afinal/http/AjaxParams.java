// Stand-in for afinal's AjaxParams (no registry serves afinal here): the request parameters that
// FinalHttp sends. The app never puts any, so it holds none.
package net.tsz.afinal.http;

public class AjaxParams {
}
