{"status":0,"msg":"","result":{
"banners":[
{"img":"","title":"周末焦点战","url":"android.intent.action.sports.news","value":"1001","type":2},
{"img":"","title":"湖人 vs 勇士 竞猜","url":"android.intent.action.sports.ballmatchinfo","value":"b20240601","type":2}],
"navigate":[
{"img":"","title":"积分商城","url":"android.intent.action.sports.mall","value":"","type":2}],
"messageDo":{"id":1,"roomId":"10","userId":"20002","type":null,"content":"今晚谁赢？","nick":"老王","face":"","cdate":1717200000000},
"schemes":[
{"keyword":"b20240601","mstteam":"湖人","mstteam_img":"","slvteam":"勇士","slvteam_img":"","mname":"NBA","schemetime":1717243200000,"type":1},
{"keyword":"f20240602","mstteam":"皇马","mstteam_img":"","slvteam":"巴萨","slvteam_img":"","mname":"西甲","schemetime":1717329600000,"type":2}]
}}
