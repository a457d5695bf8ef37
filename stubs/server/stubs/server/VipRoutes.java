/*
 * Stand-in for the VIP status endpoint of the VIP server (stream/v3/has/{userId}): every user is
 * "not VIP". The reply carries no signature, since the server's key can't be had here, so the app's
 * check of the reply refuses it as well.
 */
package stubs.server;

final class VipRoutes {
    private VipRoutes() {
    }

    static void register() {
        StubServer.route("/stream/v3/has/", request -> StubServer.Response.json(
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"timestamp\":" + System.currentTimeMillis()
                        + ",\"has\":0,\"endTime\":0,\"signature\":\"\"}}"));
    }
}
