/*
 * Builds the katana guide as a list of styled text pages and shows it in the vanilla book viewer.
 * open() asks pages() for a fresh list on every call and wraps it in a BookViewScreen. pages()
 * fills the list in display order, using page() for every page except the hand-styled cover.
 * page() gives each page a bold title in a section colour, followed by black body text. Nothing is
 * cached or shared between calls, so edits to the text show the next time the book is opened.
 */
package com.talnofen.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** La guía de la katana, mostrada como un libro. */
public class GuideScreen {

    /**
     * Entry point for showing the guide; it uses the client Minecraft instance, so it runs on the
     * client side only.
     */
    public static void open() {
        // Replaces whatever screen is open with the book, and the page list is rebuilt here on
        // every call.
        Minecraft.getInstance().setScreen(new BookViewScreen(new BookViewScreen.BookAccess(pages())));
    }

    /**
     * Title and body are appended as siblings of an empty component, so each keeps its own style:
     * the title gets the section colour plus bold, and the body is forced to black. The body is
     * prefixed with a newline, so it always starts on the line below the title. A body whose text
     * block opens with a blank line, like the Controles one, therefore leaves one empty line
     * between title and text.
     */
    private static MutableComponent page(String title, ChatFormatting color, String body) {
        return Component.empty()
                .append(Component.literal(title).withStyle(color, ChatFormatting.BOLD))
                .append(Component.literal("\n" + body).withStyle(ChatFormatting.BLACK));
    }

    private static List<Component> pages() {
        // List order is the page order in the book. The cover's index hard-codes 1-based positions
        // that match the current sequence (Controles 2, Carga de Trueno 3, stages 4, forms 13,
        // gates 21, armour 27), so inserting or removing a page before any of them means updating
        // that index text.
        List<Component> p = new ArrayList<>();
        // Section colours: t for progression and reference pages, f for forms 1 to 6, e for forms
        // 7 and 8 and the gates, and x for the War God pages. A few pages pass LIGHT_PURPLE
        // directly instead.
        ChatFormatting t = ChatFormatting.DARK_BLUE;
        ChatFormatting f = ChatFormatting.DARK_AQUA;
        ChatFormatting e = ChatFormatting.DARK_PURPLE;
        ChatFormatting x = ChatFormatting.DARK_RED;

        // Portada e índice.
        p.add(Component.literal("     月影\n").withStyle(ChatFormatting.DARK_BLUE, ChatFormatting.BOLD)
                .append(Component.literal("   TALNOFEN\n").withStyle(ChatFormatting.DARK_BLUE, ChatFormatting.BOLD))
                .append(Component.literal("La katana del trueno lunar.\n\n").withStyle(ChatFormatting.ITALIC))
                .append(Component.literal("Índice\n").withStyle(ChatFormatting.BOLD))
                .append(Component.literal("2  Controles\n3  Carga de Trueno\n4  Etapas y recetas\n"
                        + "13 Las 8 formas\n21 Las 5 puertas\n27 Armadura")));

        // — Manejo —
        p.add(page("Controles", t, """

                [B] Desenvainar / envainar
                [R] Usar la forma
                Mantener [R]: cargarla
                [V] Cambiar de forma
                [G] Abrir una puerta
                Mantener [G]: cerrar todas

                Envainada no puedes atacar ni usar formas.

                Se cambian en Opciones > Controles."""));
        // Text blocks strip their common indentation, so the body lines land flush left in the
        // book whatever the indent in the source.
        p.add(page("Carga de Trueno", t, """

                Cada mob que matas con la katana le da carga:

                · Mob: 1
                · Monstruo: 2
                · 100+ de vida: +15
                · Jefe: +50

                Al llenarse, la katana brilla: ha despertado y puede evolucionar."""));

        // — Progresión y recetas —
        p.add(page("I. Etapa Inicial", t, """
                Daño 10
                Formas 1-2 · Puerta 1

                Receta: 2 diamantes en diagonal y un Núcleo de Trueno abajo a la izquierda.

                Despierta con 150 de carga."""));
        // Crafting grids are written as three rows of abbreviations followed by a legend that
        // expands each one; the page is plain text, with no item icons.
        p.add(page("Núcleo de Trueno", t, """

                Cobre  Rayo  Cobre
                Diam.  B.Diam. Diam.
                Cobre  Rayo  Cobre

                Cobre: bloque de cobre
                Rayo: pararrayos
                Diam.: diamante
                B.Diam.: bloque de diamante"""));
        p.add(page("II. Etapa Intermedia", t, """
                Daño 14
                Formas 1-4 · Puertas 1-2

                Inicial despierta + Núcleo de Trueno + lingote de netherita.

                Sin Create: mesa de herrería.
                Con Create: ensamblador mecánico."""));
        p.add(page("III. Etapa Avanzada", t, """
                Daño 19
                Formas 1-6 · Puertas 1-3

                Con 400 de carga, sostén la Intermedia al aire libre durante una tormenta.

                Si un rayo te toca, evoluciona. Es muy raro: ten paciencia."""));
        p.add(page("IV. Etapa Final", t, """
                Daño 32 · Indestructible
                Todas las formas
                Todas las puertas

                La Avanzada necesita 1000 de carga y matar un jefe (Wither, Warden, Dragón...).

                Luego se forja con la receta final."""));
        p.add(page("Receta Final", t, """

                Estrella  N.Torm.  Estrella
                Tótem  Katana  Tótem
                B.Neth.  N.Pesado  B.Neth.

                Estrella del Nether
                N.Torm.: Núcleo de Tormenta
                B.Neth.: bloque de netherita
                N.Pesado: núcleo pesado"""));
        p.add(page("Núcleo de Tormenta", t, """

                Centro: Núcleo de Trueno

                Esquinas: 4 fragmentos de eco

                Arriba y abajo: aliento de dragón

                Lados: corazón del mar"""));
        // The celestial stage and the celestial tool pages use LIGHT_PURPLE rather than one of the
        // four section locals.
        p.add(page("V. Raijin", ChatFormatting.LIGHT_PURPLE, """
                Etapa Celestial
                Daño 45 · Indestructible

                Las puertas no tienen costo y las recargas duran la mitad.

                Con la armadura completa del Dios de la Guerra, sostén la Final en tormentas hasta que te caigan 5 rayos."""));
        // The creative-only stage shares colour x with the armour pages at the end of the War God
        // section.
        p.add(page("VI. Dios de la Guerra", x, """
                Daño 100

                Solo en modo creativo.

                Sin recarga en las formas y sin costo en las puertas."""));

        // — Las formas —
        p.add(page("1. Ichi no Kata", f, """
                Shingetsu · Luna Nueva
                Kurayami Issen

                Desenvaina y avanza cortando todo. Cargada: hasta 30 bloques y más daño.

                Desde: Inicial
                Recarga: 3 s"""));
        p.add(page("2. Ni no Kata", f, """
                Kogetsu · Luna Menor
                Hibana Shigure

                Decenas de cortes; las chispas explotan juntas. Cargada: más cortes y más alcance.

                Desde: Inicial
                Recarga: 5 s"""));
        p.add(page("3. San no Kata", f, """
                Hangetsu · Media Luna
                Raiko Zan

                Media luna de rayo. Cargada: más grande y llega a 62 bloques. Con la 3ª Puerta rompe bloques.
                Desde: Intermedia
                Recarga: 6 s"""));
        p.add(page("4. Yon no Kata", f, """
                Taigetsu · Luna Mayor
                Tenraku

                Salta y cae con un rayo enorme. Cargada: salto más alto y cráter más grande.

                Desde: Intermedia
                Recarga: 8 s"""));
        p.add(page("5. Go no Kata", f, """
                Tasogare-zuki
                Raikyō

                Mantén R: un círculo de rayo bloquea los ataques y los devuelve. Dura hasta 10 s (sin límite en Raijin).
                Desde: Avanzada"""));
        p.add(page("6. Roku no Kata", f, """
                Rakugetsu · Luna del Ocaso
                Saigo no Hikari

                Estocada de luz que atraviesa paredes. Cargada: hasta 96 bloques y mucho más daño.

                Desde: Avanzada
                Recarga: 10 s"""));
        p.add(page("7. Nana no Kata", e, """
                Mayonaka no Tsuki
                Kokurai Ranbu

                Rayo casi negro. Salta de enemigo en enemigo y termina con Raiko Zan y Saigo no Hikari.

                Desde: Final
                Recarga: 20 s"""));
        // Last form page, at position 20, so the gate section that follows starts at 21 as the
        // cover index states.
        p.add(page("8. Hi no Kata", e, """
                Mangetsu · Luna Llena
                Tsukuyomi no Sabaki

                Solo con la 5ª Puerta. Todo a 40 bloques flota y cae un rayo sobre cada enemigo. Luego las puertas se cierran.
                Recarga: 60 s"""));

        // — Las puertas —
        p.add(page("Las Puertas", e, """

                Cada puerta multiplica tu poder, pero tiene un costo.

                Al cerrarlas quedas lento y débil, y no puedes abrirlas por un rato.

                Si cierras la Quinta, quedas a medio corazón."""));
        // Gate pages, first to fifth, fill positions 22 to 26 after the general gate page at 21.
        p.add(page("1ª Raimyaku", e, """
                Venas de Trueno

                +50% de daño
                Más velocidad
                Inmune a proyectiles

                Costo: hambre"""));
        p.add(page("2ª Senkō", e, """
                Destello

                +100% de daño
                Velocidad extrema
                Estela de luz

                Costo: más hambre"""));
        p.add(page("3ª Ranshin", e, """
                Cuerpo de Tormenta

                +150% de daño
                Más armadura
                Recibes la mitad del daño

                Costo: mucha hambre"""));
        p.add(page("4ª Tenretsu", e, """
                Cielo Partido

                +200% de daño
                Llega una tormenta y caen rayos sobre los monstruos cercanos

                Costo: hambre y vida"""));
        p.add(page("5ª Kaminari", e, """
                El Rugido de Dios

                +300% de daño
                +20 corazones
                Rayos morados
                Dura 60 s

                Costo: al cerrarse, medio corazón"""));

        // — Dios de la Guerra —
        p.add(page("Dios de la Guerra", x, """
                Armadura samurái

                Kabuto, Dō, Haidate y Suneate.

                Indestructible y con Protección X.

                +10 de vida por pieza: con el set completo tienes 60."""));
        // Position 28 holds the per-piece armour recipe, in the same row-and-legend layout as the
        // other grids.
        p.add(page("Receta (cada pieza)", x, """

                Ling.  Núcleo  Ling.
                Eco   Pieza   Eco
                Ling.  Estrella  Ling.

                Ling.: lingote de netherita
                Núcleo: Núcleo de Trueno
                Eco: fragmento de eco
                Pieza: pieza de netherita"""));

        // — Otros, y referencia —
        p.add(page("Onigiri", t, """

                Se come muy rápido y cura al instante 4 corazones, más regeneración.

                Receta: 3 trigos + alga seca = 2 onigiris.
                Con un pescado: 4 onigiris.

                Se apila hasta 64."""));
        p.add(page("Encantamientos", t, """

                Talnofen acepta los de espada de Minecraft (filo, botín, aspecto ígneo...) y tres propios:

                Raiden I-III
                Tus golpes pueden llamar un rayo: 10/20/30% de probabilidad, +4/6/8 de daño."""));
        // Continues the enchantment list from the previous page under the same title.
        p.add(page("Encantamientos", t, """
                Tsukiakari I-III
                Las formas se recargan 15/30/45% más rápido.

                Zanshin I-II
                Cargas las formas más rápido (1.5 s / 1 s) y cada enemigo que matas te cura 1/2 corazones."""));
        p.add(page("Katana-kake", t, """
                Soportes de cerezo para exhibir katanas.

                Clic derecho con la katana: ponerla.
                Clic derecho con la mano vacía: tomarla.

                Si la katana está despierta suelta chispas. Funcionan con comparador."""));
        // Recipe text for the stand variants described on the previous page.
        p.add(page("Recetas", t, """
                Individual:
                Palo _ Palo
                3 losas de cerezo

                3 pisos: palos a los lados y abajo tabla, tronco, tabla.

                Pared: palos, tabla-tronco-tabla, palos.

                Vertical: palo arriba, losa-tronco-losa."""));

        p.add(page("Estuche (Seoi)", t, """
                Guarda 3 espadas. Clic derecho para abrirlo.

                [Z] saca una katana a tu mano; si ya tienes una, la guarda y saca la siguiente.

                Con Curios va en la espalda y se ven las katanas.

                Cuero, hilo y oro."""));
        p.add(page("Herramientas celestiales", ChatFormatting.LIGHT_PURPLE, """
                Después de la netherita. Indestructibles y con Eficiencia XV. Lo que rompes va a tu inventario.

                Pico y pala: 3x3.
                Hacha: tala el árbol entero.
                Azada: ara y cosecha 5x5.
                Agachado: 1 bloque."""));
        p.add(page("Lingote celestial", ChatFormatting.LIGHT_PURPLE, """

                Lingote de netherita + Núcleo de Trueno + Estrella del Nether + 2 fragmentos de eco.

                Mesa de herrería: plantilla de mejora de netherita + herramienta de netherita + lingote celestial."""));
        p.add(page("Efectos y pantalla", t, """

                En Mods > Talnofen > Configuración puedes elegir:

                - Calidad alta o baja
                - Temblor de la cámara
                - Destellos
                - Nombre de la forma en grande

                Si el juego va lento, usa calidad baja."""));

        // Returns 37 pages: the cover, 11 progression pages, 8 forms, 6 gate pages, 2 armour pages
        // and 9 reference pages.
        return p;
    }
}
