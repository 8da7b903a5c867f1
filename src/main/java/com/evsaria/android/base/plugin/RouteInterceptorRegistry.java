/*
 * Registers one SmartRouter interceptor for the home and channel routes. matchInterceptRules
 * decides which routes it claims and, for one channel type, passes the enter_from extra to the
 * comment service. onInterceptRoute adds launch flags to the route's intent.
 */
package com.evsaria.android.base.plugin;

import android.content.Context;
import android.content.Intent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.RouteIntent;
import com.bytedance.router.SmartRouter;
import com.bytedance.router.interceptor.IInterceptor;
import com.evsaria.android.i_comment.ICommentService;
import com.evsaria.android.mi.feed.repo.CellTypeIds;

public class RouteInterceptorRegistry {
  
  public static ChangeQuickRedirect patchRedirect;
  
  public static void registerRouteInterceptor() {

    if(PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10332).isSupported){
        return;
    }
    
    SmartRouter.addInterceptor(new IInterceptor() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean onInterceptRoute(Context context, RouteIntent intent) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 10330);
          if(result.isSupported)
              return (Boolean) result.result;
          
          // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity in the
          // task and finishes the activities above it, instead of stacking a new copy.
          intent.getExtra().addFlags(
                  Intent.FLAG_ACTIVITY_SINGLE_TOP
                  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          
          return false;
        }
        
        @Override
        public boolean matchInterceptRules(RouteIntent routeIntent) {

          PatchProxyResult result = PatchProxy.proxy(new Object[]{routeIntent}, this, patchRedirect, false, 10331);
          if (result.isSupported){
              return (Boolean) result.result;
          }
          
          String host = routeIntent.getHost();
          String path = routeIntent.getPath();
          // The route is "//" plus host plus path; for example, host main and path /home give
          // //main/home, and a null path leaves just //host.
          String route = "//" + host;
          if (path != null) {
            route += path;
          }
          // Both listed routes are always claimed: every path through this branch, including a
          // null extra or a failed parse, ends in true.
          if ("//main/home".equals(route) || "//channel".equals(route)) {
            if(routeIntent.getExtra() != null) {
              int cellTypeId = -1;
              // A missing or non-numeric channel_id makes parseInt throw; the exception is caught
              // and cellTypeId stays -1.
              try{
                cellTypeId = Integer.parseInt(routeIntent.getExtra().getStringExtra("channel_id"));
              }catch (Exception e){
                e.printStackTrace();
              }
              try{
                if (cellTypeId == CellTypeIds.INSTANCE.getTypeSixty()) {
                  String enterFrom = routeIntent.getExtra().getStringExtra("enter_from");
                  // Without enter_from the comment service is skipped, and the route is still
                  // claimed below.
                  if(enterFrom != null){
                    ICommentService commentService = ServiceManager.getService(ICommentService.class);
                    if(commentService != null){
                      commentService.setGuessGodCommentEnterFrom(enterFrom);
                    }
                    return true;
                  }
                }
              }catch (Exception e){
                e.printStackTrace();
              }
            }
            return true;
          }
          return false;
        }
      });
  }
}
