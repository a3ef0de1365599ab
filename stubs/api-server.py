#!/usr/bin/env python3
"""Stand-in for the app's API server (Constants.BASE_URL, "http://api.example").

It plays the two parts the app talks to through retrofit (api/API.java):
  * the WordPress REST API: GET /wp-json/wp/v2/posts?_embed&per_page=N&page=P[&categories=ID,...]
    answered from data/posts.json, filtered by category, newest first, paged as WordPress does
    (X-WP-Total / X-WP-TotalPages headers, HTTP 400 rest_post_invalid_page_number past the end);
  * the exchange JSON files: GET /exchange/currency.json, currency_ar.json, metalrates.json,
    served from data/exchange/.
Anything else is a 404.

Run:  python3 stubs/api-server.py [PORT]      (PORT 0, the default, picks a free port)
It binds 127.0.0.1 and, once listening, prints one line "PORT <n>" to stdout. Requests may
carry a whole URL as their target ("GET http://api.example/exchange/currency.json HTTP/1.1"),
so the app can reach it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<n>.
Standard library only.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
FILES = {"/exchange/currency.json", "/exchange/currency_ar.json", "/exchange/metalrates.json"}


def wp_error(code, message, status=400):
    return status, {"code": code, "message": message, "data": {"status": status}}, {}


def list_posts(query):
    """WordPress's /wp/v2/posts: returns (status, body, extra headers)."""
    try:
        per_page = int(query.get("per_page", ["10"])[-1])
        page = int(query.get("page", ["1"])[-1])
        cats = [int(c) for c in ",".join(query.get("categories", [])).split(",") if c.strip()]
    except ValueError:
        return wp_error("rest_invalid_param", "Invalid parameter(s): per_page, page or categories")
    if not 1 <= per_page <= 100 or page < 1:
        return wp_error("rest_invalid_param", "Invalid parameter(s): per_page, page")
    with open(os.path.join(DATA, "posts.json"), encoding="utf-8") as f:
        posts = json.load(f)
    if cats:
        posts = [p for p in posts if set(p.get("categories", [])) & set(cats)]
    posts.sort(key=lambda p: p["date"], reverse=True)
    total = len(posts)
    pages = (total + per_page - 1) // per_page
    if page > max(pages, 1):
        return wp_error("rest_post_invalid_page_number",
                        "The page number requested is larger than the number of pages available.")
    body = posts[(page - 1) * per_page:page * per_page]
    return 200, body, {"X-WP-Total": str(total), "X-WP-TotalPages": str(pages)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        url = urlsplit(self.path)  # handles both "/path?q" and "http://host/path?q"
        path = url.path or "/"
        if path.rstrip("/") == "/wp-json/wp/v2/posts":
            status, body, headers = list_posts(parse_qs(url.query, keep_blank_values=True))
            self.send(status, json.dumps(body, ensure_ascii=False).encode("utf-8"), headers)
        elif path in FILES:
            with open(os.path.join(DATA, path.lstrip("/")), "rb") as f:
                self.send(200, f.read())
        else:
            _, body, _ = wp_error("rest_no_route", "No route was found matching the URL.", 404)
            self.send(404, json.dumps(body).encode("utf-8"))

    def send(self, status, data, headers=None):
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("api-server: %s\n" % (fmt % args))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
