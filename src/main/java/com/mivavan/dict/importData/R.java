package com.mivavan.dict.importData;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int dicitionary4=0x7f020000;
        public static final int dictionary1=0x7f020001;
        public static final int dictionary2=0x7f020002;
        public static final int dictionary3=0x7f020003;
        public static final int icon=0x7f020004;
    }
    public static final class id {
        public static final int CheckBox2=0x7f050005;
        public static final int CheckBox3=0x7f050006;
        public static final int button1=0x7f05000a;
        public static final int button2=0x7f05000b;
        public static final int button_dict_app=0x7f05000c;
        public static final int checkBox1=0x7f050004;
        public static final int imageView1=0x7f050000;
        public static final int linearLayout=0x7f050001;
        public static final int textView1=0x7f050002;
        public static final int textView4=0x7f050007;
        public static final int textView_NameDict=0x7f050003;
        public static final int text_email=0x7f050008;
        public static final int text_www=0x7f050009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int alert_copy_to_sdcard=0x7f040009;
        public static final int app_name=0x7f040000;
        public static final int confirm_copy_data=0x7f04000a;
        public static final int confirm_uninstall=0x7f04000b;
        public static final int dataempty=0x7f040015;
        public static final int dict_data_query=0x7f040006;
        public static final int dict_name=0x7f040004;
        public static final int dict_name_title=0x7f040001;
        public static final int dictionary_data=0x7f040005;
        public static final int extract_file=0x7f040008;
        public static final int extract_file_not_found=0x7f04000f;
        public static final int extract_io_execption=0x7f04000e;
        public static final int extract_to_sdcard=0x7f040007;
        public static final int hints=0x7f04001a;
        public static final int import_data=0x7f04000c;
        public static final int install_completed=0x7f04000d;
        public static final int install_data=0x7f04001b;
        public static final int installerror=0x7f040017;
        public static final int pathsave=0x7f040016;
        public static final int please_wait_copy=0x7f040010;
        public static final int step1=0x7f040011;
        public static final int step2=0x7f040012;
        public static final int step3=0x7f040013;
        public static final int step4=0x7f040014;
        public static final int support=0x7f040018;
        public static final int uninstall=0x7f04001c;
        public static final int word_count=0x7f040002;
        public static final int word_count_title=0x7f040003;
        public static final int www=0x7f040019;
    }
}
