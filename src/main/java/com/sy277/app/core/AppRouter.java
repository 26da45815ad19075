/*
 * Turns links and page types into screen changes for one Activity. navigate, openUri and route
 * share one path: a URL whose scheme is http or https, in any case, opens in BrowserActivity, and
 * anything else is dropped. openPage picks an in-app fragment by page type and hands the "page"
 * type back to route.
 */
package com.sy277.app.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sy277.app.core.data.model.jump.ParamBean;
import com.sy277.app.core.data.model.mainpage.LunBoGongGao;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;

/**
 * Opens the screen a link names: web pages in the browser, in-app pages by their page type.
 */
public class AppRouter {

    private final Activity activity;

    public AppRouter(Activity activity) {
        this.activity = activity;
    }

    public void navigate(String url) {
        route(url);
    }

    public void openUri(String link) {
        route(link);
    }

    public void route(String url) {
        // A null activity or empty URL returns early; a relative text parses with a null scheme,
        // which matches neither branch.
        if (activity == null || TextUtils.isEmpty(url)) return;
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            BrowserActivity.start(activity, url);
        }
    }

    /** Opens an in-app page by its page type and parameters. */
    public void openPage(String pageType, ParamBean param) {
        // A missing parameter bean stops even the "inivite" type, which does not read it.
        if (TextUtils.isEmpty(pageType) || param == null) return;
        switch (pageType) {
            case "gameinfo":
                FragmentHolderActivity.startFragment(activity, GameDetailInfoFragment.createForGame(param.getGameid(), param.getGame_type()));
                break;
            case "page":
                route(param.getTarget_url());
                break;
            case "inivite":
                FragmentHolderActivity.startFragment(activity, new InviteFriendFragment());
                break;
            default:
                break;
        }
    }

    public void openAnnouncement(LunBoGongGao gongGao) {
        openPage(gongGao.getPage_type(), gongGao.getParam());
    }
}
