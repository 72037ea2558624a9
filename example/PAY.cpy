      * Payment request and reply of transaction PAY.
       01  PAY-REC.
           05  ACCT-ID            PIC X(8).
           05  AMOUNT             PIC S9(7)V99.
           05  AMOUNT-TEXT REDEFINES AMOUNT
                                  PIC X(10).
           05  FILLER             PIC X(2).
           05  STATUS-CODE        PIC 9(2).
