cluster [
id 3
representatives [
graph [
node [ id 0 label "C" ]
]
]
members [
graph [
node [ id 0 label "C" ]
node [ id 1 label "O" ]
edge [ source 0 target 1 label "1" ]
]
graph [
node [ id 0 label "N" ]
]
]
]
cluster [
id 7
members [
graph [
node [ id 0 label "S" ]
]
]
]
