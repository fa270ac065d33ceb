{"status":0,"msg":"","result":{"banners":[{"id":1,"title":"周末焦点战","img":"","url":""}],"navigate":[],"messageDo":null,"schemes":[]}}
