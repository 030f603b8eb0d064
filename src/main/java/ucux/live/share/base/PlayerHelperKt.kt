package ucux.live.share.base
