#!/usr/bin/env python3
"""Stand-in for the blog's feed server, which can't be had here. Serves what Get_posts asks, from
posts.txt beside this file, and the pictures in this folder. Prints its address once listening.
Usage: python3 stubs/feed.py [port]   (default 8080, the port of MainActivity.ApiFeed; 0 for any free)"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 15

# posts.txt: one block a post, blocks apart by a blank line; the first line is
# "id<TAB>date<TAB>title[<TAB>pictures]", the rest the body, with an [IMG] line for each picture.
POSTS = {}
for block in open(os.path.join(HERE, "posts.txt")).read().strip().split("\n\n"):
    head, body = block.split("\n", 1)
    number, date, title, *pictures = head.split("\t")
    POSTS[int(number)] = (date, title, body, pictures[0].split() if pictures else [])


class Feed(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path.endswith(".png"):
            self.reply(open(os.path.join(HERE, os.path.basename(url.path)), "rb").read(), "image/png")
        elif "post" in query:
            post = POSTS.get(int(query["post"][0]))
            if post is None:
                return self.reply(b"", status="404")
            date, title, body, pictures = post
            base = "http://%s/" % self.headers["Host"]
            images = json.dumps([base + p for p in pictures]) if pictures else ""
            self.reply(json.dumps([body, images]).encode())
        else:
            start = int(query["start"][0])
            ids = sorted((i for i in POSTS if start == 0 or i < start), reverse=True)[:PAGE]
            self.reply(json.dumps([[str(i), POSTS[i][0], POSTS[i][1]] for i in ids]).encode())

    def reply(self, data, type="application/json", status="200"):
        self.send_response(200)
        self.send_header("X-RESPONSE", status)
        self.send_header("Content-Type", type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


server = ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Feed)
print("http://localhost:%d/" % server.server_port, flush=True)
server.serve_forever()
