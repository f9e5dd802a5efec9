package com.garvera;

public final class R {
    private R() {}

    public static final class color {
        public static int zszm_loadBar_color = 2131035279;
        public static int zszm_shape_loading_bg_color = 2131035280;
        public static int zszm_transparent = 2131035281;

        private color() {}
    }

    public static final class drawable {
        public static int circle_toast = 2131165353;
        public static int toast_rounded_corners = 2131166068;
        public static int zszm_custom_progress_bar = 2131166107;
        public static int zszm_shape_loading_bg = 2131166108;

        private drawable() {}
    }

    public static final class id {
        public static int id_tv_loading_dialog_text_zszm = 2131231138;
        public static int image_toast = 2131231145;
        public static int ll_ui_container = 2131231902;
        public static int text_toast = 2131232533;
        public static int tv_ui_cancel = 2131232612;
        public static int tv_ui_confirm = 2131232613;
        public static int tv_ui_content = 2131232614;
        public static int tv_ui_title = 2131232615;
        public static int tv_zszmQx_message_contaier = 2131232616;
        public static int tv_zszmQx_message_message = 2131232617;
        public static int v_ui_line = 2131232642;
        public static int zszmLoadBar = 2131232687;

        private id() {}
    }

    public static final class layout {
        public static int dialog_message_qx = 2131427445;
        public static int zszm_dialog_loading = 2131427912;
        public static int zszm_dialog_message = 2131427913;
        public static int zszm_toast_transparent = 2131427914;

        private layout() {}
    }

    public static final class style {
        public static int CustomProgressBar = 2131886394;
        public static int ZszmBaseDialogPopTheme = 2131887383;

        private style() {}
    }
}
