/**
 * Stand-in for the app's API server (its *.example hosts): {@link localapi.LocalApiServer}, a small HTTP server
 * on loopback over an in-memory {@link localapi.ApiStore} seeded from {@code /localapi/seed.json}
 * (stubs/src/main/resources).
 *
 * <p>Start: {@code LocalApiServer server = LocalApiServer.start();} listens on the port of the system property
 * {@code localapi.port} (unset or 0: a free port). Point the app at it through its API host setting, before the
 * classes that copy the host into constants load (ApiUrls, UpdateHost, ...):
 * {@code SettingService.getInstance().setValue(NetworkConstants.KEY_API_HOST, server.baseUrl());
 * NetworkConstants.reload();}. Requests then go NetworkSender / HttpService -> TTNet stand-in -> OkHttp -> here.
 *
 * <p>Answers: {@code {"status_code":0,"message":"success","data":{...}}}; refused requests keep HTTP 200 with
 * another status_code (10001 bad param, 10003 forbidden, 10004 not found, 60008 task already done today);
 * unknown paths get HTTP 404. Every answer carries an X-TT-LOGID header. Requests act as the user whose
 * session (from sign-in) their X-Tt-Token header names, as signed out (user 0) without one. The paths are listed in LocalApiServer.addRoutes.
 */
package localapi;
